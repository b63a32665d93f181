/*
 * Declares the Retrofit endpoints the app calls for profile data, payout account binding, wallet
 * and income figures, equipment, transfer points, villages, couriers, orders, feedback and
 * settlement handling. Every method returns an RxJava Observable of a BaseResponse envelope, so a
 * request is only sent once something subscribes, and callers unwrap the payload from that
 * envelope. Paged list endpoints take a pageIndex plus a length that defaults to 10, and return a
 * PageListBean. Many write calls send a HashMap body, while lookups use Query parameters, where a
 * null argument drops that parameter from the URL.
 */
package com.solvevex.allloveagent.net

import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.BaseResponse
import com.solvevex.allloveagent.bean.AgentAreaBean
import com.solvevex.allloveagent.bean.AgentBean
import com.solvevex.allloveagent.bean.BannerBean
import com.solvevex.allloveagent.bean.CommunityDataBean
import com.solvevex.allloveagent.bean.DeliveryManBean
import com.solvevex.allloveagent.bean.DeviceBean
import com.solvevex.allloveagent.bean.DeviceCountBean
import com.solvevex.allloveagent.bean.ErrandFeeConfigBean
import com.solvevex.allloveagent.bean.ExpressPointBean
import com.solvevex.allloveagent.bean.FeedbackInfo
import com.solvevex.allloveagent.bean.HomeDataBean
import com.solvevex.allloveagent.bean.IncomeCountBean
import com.solvevex.allloveagent.bean.IncomeDetailBean
import com.solvevex.allloveagent.bean.OrderBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.bean.ProblemTypeInfo
import com.solvevex.allloveagent.bean.SettleBean
import com.solvevex.allloveagent.bean.SettleDetailBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.bean.WalletDetailBean
import com.solvevex.allloveagent.bean.WalletRecordBean
import com.solvevex.allloveagent.bean.WithdrawConfigBean
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves each against the path of the configured base
 * URL rather than its host root. The length defaults work only for Kotlin callers; Java code must
 * pass length itself.
 */
interface AppAPi {

    /** 获取首页轮播图 */
    @GET("base/rotationChart/queryRotationChart")
    fun getBanner(@Query("position") position: Int): Observable<BaseResponse<List<BannerBean>>>

    /** 获取用户信息 */
    @GET("user/user/info/v2")
    fun getUserInfo(): Observable<BaseResponse<UserInfoBean>>

    /** 获取首页数据 */
    @GET("user/delivery/v2/data/statistic")
    fun homeStatistic(): Observable<BaseResponse<HomeDataBean>>

    /** 更新用户信息 */
    @POST("user/user/portrait")
    fun updateUserAvatar(@Query("portrait") portrait: String): Observable<BaseResponse<Any>>

    /** 更新用户信息 */
    @POST("user/user/username")
    fun updateUserName(@Query("username") username: String): Observable<BaseResponse<Any>>

    /** 用户钱包信息 */
    @GET("user/wallet/myWallet")
    fun withdrawConfig(): Observable<BaseResponse<WithdrawConfigBean>>

    /** 绑定的微信信息 */
    @GET("user/user/bind/wx")
    fun queryBindWechat(): Observable<BaseResponse<UserInfoBean.BindWxBean>>

    /** 绑定的支付宝信息 */
    @GET("user/user/bind/ali")
    fun queryBindAli(): Observable<BaseResponse<UserInfoBean.BindAliBean>>

    /** 绑定的银行卡信息 */
    @GET("user/user/bind/bank")
    fun queryBindBink(): Observable<BaseResponse<UserInfoBean.BindBankBean>>

    /** 绑定微信 */
    @POST("user/user/bind/wx")
    fun bindWechat(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /** 绑定支付宝 */
    @POST("user/user/bind/ali")
    fun bindAli(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /** 绑定银行卡 */
    @POST("user/user/bind/bank")
    fun bindBink(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /** 代理提现 */
    @POST("user/wallet/withdrawal")
    fun agentWithdraw(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /** 设置支付密码 */
    @POST("user/user/password/pay/v2")
    fun setPayPassword(@Query("code") code: String, @Query("password") password: String): Observable<BaseResponse<Any>>

    /** 修改手机号码 */
    @POST("user/user/phone")
    fun changePhone(@Query("phone") phone: String,@Query("code") code: String): Observable<BaseResponse<Any>>

    /** 收益统计 */
    @GET("user/delivery/v2/profit/statistic")
    fun myIncomeCount(): Observable<BaseResponse<IncomeCountBean>>

    /** 收益明细 */
    @GET("user/wallet/detail")
    fun getWalletRecord(@Query("pageIndex") pageIndex: Int, @Query("time") startTime: String,
                        @Query("length") length: Int = 10): Observable<BaseResponse<WalletRecordBean>>

    /** 设备统计 */
    @GET("user/equipment/app/statistic")
    fun myDeviceCount(): Observable<BaseResponse<DeviceCountBean>>

    /** 设备管理 */
    @GET("user/equipment/app/v1")
    fun getManageDevice(@Query("key") key: String, @Query("bindStatus") bindStatus: Boolean?,
                        @Query("lowerElectricity") lowerElectricity: Boolean?): Observable<BaseResponse<List<DeviceBean>>>

    /**
     * transferName is a non-null String, so it is always in the query; an empty string still sends
     * "transferName=".
     */
    @GET("user/transferPoint")
    fun getExpressPointList(@Query("pageIndex") pageIndex: Int,
                            @Query("transferName") transferName: String,
                            @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<ExpressPointBean>>>

    /** 激活设备 */
    @POST("user/equipment/app/active")
    fun activeDevice(@Query("code") code: String): Observable<BaseResponse<Any>>

    /** 根据编码查询设备 */
    @GET("user/equipment/app/code")
    fun getDeviceByCode(@Query("code") code: String): Observable<BaseResponse<DeviceBean>>

    /**
     * The Kotlin parameter is named checkStatus but goes out as auditStatus; passing null sends no
     * status parameter at all.
     */
    @GET("user/transferPoint/recored")
    fun getExpressRecord(@Query("pageIndex") pageIndex: Int,
                         @Query("auditStatus") checkStatus: String?,
                         @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<ExpressPointBean>>>

    /**
     * Posts the caller's map as the body; nothing here checks which keys it holds.
     */
    @POST("user/transferPoint")
    fun addExpressPoint(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * The id travels in the query string, since this DELETE has no body.
     */
    @DELETE("user/transferPoint")
    fun deleteExpressPoint(@Query("id") id: String): Observable<BaseResponse<Any>>

    /** 回收设备 */
    @POST("user/equipment/app/unBind")
    fun recyclerDevice(@Query("code") code: String?): Observable<BaseResponse<Any>>

    /** 小区信息 */
    @GET("user/villageManage/gaoDeApi")
    fun uptownListGaoDe(@Query("village") village: String): Observable<BaseResponse<List<UptownBean>>>

    /** 小区信息 */
    @GET("user/villageManage/villageByName")
    fun uptownList(@Query("address") area: String, @Query("villageName") village: String?): Observable<BaseResponse<List<UptownBean>>>

    /** 小区设置 */
    @GET("user/villageManage")
    fun getManageUptownList(@Query("pageIndex") pageIndex: Int, @Query("village") village: String,
                            @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<UptownBean>>>

    /**
     * Returns a plain List rather than a PageListBean, so no pageIndex or length is sent.
     */
    @GET("user/villageManage/districts")
    fun agentManageDistrict(): Observable<BaseResponse<List<AgentAreaBean>>>

    /** 代理人信息 */
    @GET("user/personVillage/agentList")
    fun getManageAgent(@Query("pageIndex") pageIndex: Int,
                       @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<AgentBean>>>

    /** 配送员小区 */
    @GET("user/personVillage/villageByPerson")
    fun deliveryUptown(@Query("personId") personId: String?): Observable<BaseResponse<List<UptownBean>>>

    /** 代理人小区 */
    @GET("user/villageManage/villageByUserId")
    fun agentUptown(@Query("pageIndex") pageIndex: Int, @Query("userId") personId: String?,
                    @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<UptownBean>>>

    /**
     * Posts a map body to the same personVillage path that deleteDelivery removes from.
     */
    @POST("user/personVillage")
    fun addDelivery(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Posts a new village to the villageManage path, which changeUptownConfig updates with PUT and
     * getManageUptownList reads with GET.
     */
    @POST("user/villageManage")
    fun addUptown(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Unlike deleteExpressPoint, the payload is typed Boolean; a null id drops the id parameter.
     */
    @DELETE("user/personVillage")
    fun deleteDelivery(@Query("id") id: String?): Observable<BaseResponse<Boolean>>

    /** 小区页配置信息 */
    @GET("user/villageManage/configByType")
    fun queryUptownConfig(@Query("villageId") villageId: String,
                          @Query("type") type: String): Observable<BaseResponse<ErrandFeeConfigBean>>

    /** 小区页配置信息 */
    @GET("user/villageManage/communityConfig")
    fun queryCommunityConfig(@Query("villageId") villageId: String): Observable<BaseResponse<List<ErrandFeeConfigBean>>>

    /**
     * The body is the list itself, of the same ErrandFeeConfigBean type that queryUptownConfig and
     * queryCommunityConfig return, so configs read there can be posted back.
     */
    @POST("user/villageManage/saveManageConfig")
    fun saveUptownConfig(@Body params: List<ErrandFeeConfigBean>): Observable<BaseResponse<Any>>

    /**
     * PUT on the villageManage path; which fields change depends on the keys the caller puts in
     * the map.
     */
    @PUT("user/villageManage")
    fun changeUptownConfig(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * A null checkStatus omits the filter, while any Int, including 0, is sent as a value.
     */
    @GET("user/villageManage/villageRecord")
    fun getUptownRecord(@Query("pageIndex") pageIndex: Int, @Query("checkStatus") checkStatus: Int?,
                        @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<UptownBean>>>

    /** 小区配送员 */
    @GET("user/personVillage/villageDeliver")
    fun getUptownDelivery(@Query("pageIndex") pageIndex: Int,@Query("villageId") village: String, @Query("phone") phone: String,
                          @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<DeliveryManBean>>>

    /**
     * area and villageId may be null (no district or village filter), and a null value is omitted;
     * an empty string is still sent as "name=".
     */
    @GET("user/delivery/v2/profit")
    fun getIncomeDetail(@Query("area") area: String?, @Query("startTime") startTime: String,
                        @Query("endTime") endTime: String, @Query("villageId") villageId: String?): Observable<BaseResponse<IncomeDetailBean>>

    /**
     * deliveryKind is left out of the URL when null, so callers pass null to request without that
     * filter.
     */
    @GET("user/delivery/v2/serviceOrder")
    fun getServiceOrderList(@Query("pageIndex") pageIndex: Int,
                            @Query("deliveryKind") deliveryKind: String?,
                            @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<OrderBean>>>


    /**
     * Same paging shape and OrderBean payload as getServiceOrderList, but filtered by channel
     * instead of deliveryKind.
     */
    @GET("user/delivery/v2/shoppingOrder")
    fun getShopOrderList(@Query("pageIndex") pageIndex: Int,
                         @Query("channel") channel: String?,
                         @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<OrderBean>>>

    /**
     * A POST with no parameters or body, so Retrofit sends an empty request body; the result comes
     * back as a mutable ArrayList.
     */
    @POST("user/problem/listProblemEnums")
    fun queryProblemType(): Observable<BaseResponse<ArrayList<ProblemTypeInfo>>>

    /**
     * Submits feedback as a map body; the payload is typed Any, so nothing specific is read from
     * it here.
     */
    @POST("user/problem/add")
    fun submitFeedback(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Sends its filters in a POST body rather than as query parameters; the nested
     * FeedbackInfo.DataBean type is also what queryFeedbackDetail returns.
     */
    @POST("user/problem/userList")
    fun queryFeedbackRecord(@Body params: HashMap<String, Any>): Observable<BaseResponse<FeedbackInfo>>

    /**
     * Passes problemId in the query string of a POST that has no body.
     */
    @POST("user/problem/detail")
    fun queryFeedbackDetail(@Query("problemId") id: String): Observable<BaseResponse<FeedbackInfo.DataBean>>

    /**
     * Looked up by applyNo rather than a record id. A null applyNo is left out of the query.
     */
    @GET("user/wallet/transferDetail")
    fun getWalletDetail(@Query("applyNo") applyNo: String?): Observable<BaseResponse<WalletDetailBean>>

    /**
     * The map's value type allows null entries, so optional filters can sit in the body; how nulls
     * are written is up to the converter.
     */
    @POST("delivery/withdrawApply/deliveryWithdraw")
    fun getDeliverySettleList(@Body params: HashMap<String, Any?>): Observable<BaseResponse<PageListBean<SettleBean>>>

    /**
     * Same body and result shape as getDeliverySettleList, posted to the shareholder endpoint
     * instead.
     */
    @POST("delivery/withdrawApply/shareholderWithdraw")
    fun getAgentSettleList(@Body params: HashMap<String, Any?>): Observable<BaseResponse<PageListBean<SettleBean>>>

    /**
     * Acts on a courier withdrawal with a PUT body; handleAgentSettle is the shareholder
     * counterpart.
     */
    @PUT("delivery/withdrawApply/dealDeliveryWithdraw")
    fun handleDeliverySettle(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Unlike the settle list calls, the map values here are non-null.
     */
    @PUT("delivery/withdrawApply/dealShareholderWithdraw")
    fun handleAgentSettle(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Keyed by applyNo, the same key confirmWithdraw takes; it is non-null, so it is always sent.
     */
    @GET("delivery/withdrawApply/withdrawView")
    fun getSettleDetail(@Query("applyNo") applyNo: String): Observable<BaseResponse<SettleDetailBean>>

    /**
     * Submits a shareholder withdrawal with PUT and a map body under the same withdrawApply prefix
     * as the settle calls.
     */
    @PUT("delivery/withdrawApply/submitShareholderWithdraw")
    fun stockholderWithdraw(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Confirms the withdrawal named by applyNo using GET, so the request carries only the query
     * string.
     */
    @GET("delivery/withdrawApply/comfirmWithdraw")
    fun confirmWithdraw(@Query("applyNo") applyNo: String): Observable<BaseResponse<Any>>

    /**
     * POST with no body under the login prefix rather than user, so it resolves to a different
     * part of the base URL.
     */
    @POST("login/login/loginOut")
    fun loginOut(): Observable<BaseResponse<Any>>

    /**
     * Argumentless, unpaged read that returns a single CommunityDataBean rather than a list.
     */
    @GET("user/villageManage/communityData")
    fun communityData(): Observable<BaseResponse<CommunityDataBean>>

    /**
     * Unlike getUptownDelivery it takes no villageId, and phone is non-null, so an empty string
     * still sends "phone=".
     */
    @GET("user/personVillage/deliverVillage")
    fun getManageDelivery(@Query("pageIndex") pageIndex: Int, @Query("phone") phone: String,
                          @Query("length") length: Int = 10): Observable<BaseResponse<PageListBean<DeliveryManBean>>>
}
