/*
 * Runs the feedback screen: it loads problem types, uploads chosen images to Alibaba OSS, finds
 * the user's district and submits the report. An upload first fetches a temporary STS voucher from
 * the server, then builds an OSS client once and keeps it in fields for later uploads; results go
 * back through the view's uploadSuccess or uploadFail. The province, city and district fields
 * start empty and are only filled when a location fix arrives, so submitFeedback sends whatever
 * they hold at that moment. The view passed in must also be an RxAppCompatActivity, because most
 * methods cast it to one.
 */
package com.solvevex.allloveagent.ui.feedback

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showCenterToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ProblemTypeInfo
import com.solvevex.allloveagent.net.AppAPi

class FeedbackPresenter(val view:FeedbackContract.View) :FeedbackContract.Presenter {
    /**
     * Created lazily in getUploadVoucher together with credentialProvider; uploadFile treats
     * either being null as "no client yet" and fetches a voucher.
     */
    private var mOSS: OSS? = null//阿里云的OSS上传对象
    private var credentialProvider: OSSCredentialProvider? = null//上传的凭证
    //OSS鉴权数据----------------------------------------
    private var OSSImagePath: String? = ""//文件路径前缀
    private var OSSBucket: String? = ""//OSS仓名
    private var OSSAccessKey: String? = ""//accessKeyId
    private var OSSAccessKeySecret: String? = ""//accessKeySecret
    private var OSSToken: String? = ""//securityToken
    private var OSSEndpoint: String? = ""//连接受访问的endpoint  由区域+地区后缀拼接得来
    /**
     * Prepended directly to the object key with no separator, so the public URL is only well
     * formed if this prefix ends where the key can follow.
     */
    private var domain: String? = ""//文件访问地址前缀
    //--------------------------------------------------
    //省市区
    private var mProvince ="";
    private var mCity ="";
    private var mArea ="";

    override fun queryProblemTypeData() {
        // The cast throws ClassCastException if the view is not an RxAppCompatActivity.
        RxRequest.get(ApiManager.create(AppAPi::class.java).queryProblemType(),view as RxAppCompatActivity)
            .subscribe(object :HttpObserver<ArrayList<ProblemTypeInfo>>(){


                override fun onSuccess(t: BaseResponse<ArrayList<ProblemTypeInfo>>?) {
                    // A null response or null resultObj leaves the type list unchanged.
                    t?.resultObj?.let {
                        view.setTypeData(it)
                    }
                }
            })
    }
    private fun getUploadVoucher(filePath:String) {
        RxRequest.get(ApiManager.create(BaseApi::class.java).getUploadVoucher(),view as RxAppCompatActivity)
            .subscribe(object : HttpObserver<UpLoadVoucherBean>() {
                override fun onSuccess(t: BaseResponse<UpLoadVoucherBean>?) {
                    t?.resultObj?.let {
                        // Every fetched voucher overwrites these fields, but a client that already
                        // exists keeps the credential provider it was built with.
                        OSSImagePath = it.ossPath
                        OSSBucket = it.bucket
                        OSSAccessKey = it.accessKeyId
                        OSSAccessKeySecret = it.accessKeySecret
                        OSSToken = it.securityToken
                        OSSEndpoint = "https://" + it.region + it.regionSuffix
                        domain = it.domain

                        if (mOSS == null || credentialProvider == null){
                            // Only the path, bucket and the three credential values are checked;
                            // the endpoint and domain are not.
                            if (OSSImagePath.isNullOrEmpty() || OSSBucket.isNullOrEmpty() || OSSAccessKey.isNullOrEmpty() || OSSAccessKeySecret.isNullOrEmpty() || OSSToken.isNullOrEmpty()) {
                                showCenterToast("上传失败")
                                view.uploadFail(filePath)
                                // Returns from onSuccess, since let is inline, so ossUpload is
                                // skipped.
                                return
                            }
                            //初始化Credential,使用临时鉴权模式
                            credentialProvider = OSSStsTokenCredentialProvider(
                                OSSAccessKey, OSSAccessKeySecret, OSSToken
                            )
                            //创建OSS对象
                            mOSS = OSSClient(
                                (view as RxAppCompatActivity).baseContext,
                                OSSEndpoint,
                                credentialProvider
                            )
                        }
                        // Reached both when the client was just built and when it already existed.
                        ossUpload(filePath)
                    }
                }

                // A voucher that could not be fetched fails the upload too.
                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    view.uploadFail(filePath)
                }
            })
    }

    private fun ossUpload(filePath: String) {
        // The object key is prefix + "/" + user id + current millis + extension from the last dot,
        // dot included. For example, prefix "fb", user "12", millis 1000 and "/x/a.jpg" give
        // "fb/121000.jpg". A path with no dot gives no extension.
        val OSSFilePath = OSSImagePath + "/" + DataManager.USER_ID() + System.currentTimeMillis() +
                filePath.substring(filePath.lastIndexOf(".",filePath.length).takeIf { it >= 0 } ?: filePath.length)
        //第二个参数为上传到OSS后的对象名
        val put = PutObjectRequest(OSSBucket, OSSFilePath, filePath)

        //异步上传
        mOSS!!.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    val ossFilePath = domain + OSSFilePath
                    LogUtils.e("OSS", "ossFilePath:$ossFilePath")
                    PosterHandler.getInstance()!!.post(object : Runnable {
                        override fun run() {
                            view.uploadSuccess(ossFilePath)
                        }
                    })
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    showCenterToast("上传失败，请稍后再试")
                    LogUtils.e("OSS", "OSS clientException:" + clientException?.message)
                    LogUtils.e("OSS", "OSS serviceException:" + serviceException?.message)
                    // On the main thread too: the view shows the add button again.
                    PosterHandler.getInstance()!!.post { view.uploadFail(filePath) }
                }
            })
    }
    /**
     * The first call, or any call after the secret was cleared, goes through getUploadVoucher;
     * later calls reuse the cached client and upload directly.
     */
    override fun uploadFile(filePath: String) {
        if (mOSS == null || credentialProvider == null || OSSAccessKeySecret.isNullOrEmpty()){
            getUploadVoucher(filePath)
        }else{
            ossUpload(filePath)
        }
    }

    override fun submitFeedback() {
        val params = HashMap<String,Any>()
        params["userId"] = DataManager.USER_ID()
        params["problem"] = view.getProblemType()
        params["platform"] = 2
        params["problemContent"] = view.getInput()
        // Joins the URLs with commas and drops the trailing one, so ["a","b"] becomes "a,b," and
        // then "a,b". With an empty list, problemImages is left out of the request.
        if (view.getOssFileList().size > 0){
            val imgPath = StringBuffer()
            view.getOssFileList().forEach { str ->
                imgPath.append(str).append(",")
            }

            val bufferLength = imgPath.length
            val subSequence = imgPath.subSequence(0,bufferLength - 1)
            LogUtils.e("imgPath: "+subSequence.toString())
            params["problemImages"] = subSequence.toString()
        }
        params["appVersion"] = "V" + AppUtils.getAppVersionName()
        params["phoneModel"] = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel()
        params["systemVersion"] = "Android " + DeviceUtils.getSDKVersionName() + ", level " + DeviceUtils.getSDKVersionCode()
        // Before any location fix this is "--"; after one it reads province-city-district.
        params["userLocation"] = "${mProvince}-${mCity}-${mArea}"

        RxRequest.get(ApiManager.create(AppAPi::class.java).submitFeedback(params),view as RxAppCompatActivity)
            .subscribe(object :HttpObserver<Any>(){
                // Only success is handled here; the response body is ignored.
                override fun onSuccess(t: BaseResponse<Any>?) {
                    view.submitSuccess()
                }
            })
    }

    /**
     * 定位
     */
    override fun location() {
        // The dialog below is shown unless both the coarse and fine location permissions are
        // already granted.
        val granted = XXPermissions.isGranted(
            view as RxAppCompatActivity,
            Permission.ACCESS_COARSE_LOCATION,
            Permission.ACCESS_FINE_LOCATION
        )
        // startLocation still goes through the permission request, which finds both permissions
        // granted and goes on to locate.
        if (granted) {
            startLocation()
        } else {
            // The dialog explains the request before the system prompt appears; "拒绝" only
            // dismisses it, leaving the location fields empty.
            val commonDialog = UIHelper.getCommonDialog(view as RxAppCompatActivity)
            // Without a window there is nothing to fill in, and nothing is requested.
            if (null != commonDialog.window && null != commonDialog.window!!.decorView) {
                commonDialog.window!!.decorView.findViewById<TextView>(R.id.tvTitle).text =
                    "获取权限"
                commonDialog.window!!.decorView.findViewById<TextView>(R.id.tvContent).text =
                    "授予位置信息权限我们将能更精准处理您的问题。"
                commonDialog.window!!.decorView.findViewById<AppCompatButton>(R.id.btnCancel)
                    .apply {
                        VISIBLE()
                        text = "拒绝"
                        setOnClickListener {
                            commonDialog.dismiss()
                        }
                    }
                commonDialog.window!!.decorView.findViewById<AppCompatButton>(R.id.btnOk)
                    .apply {
                        VISIBLE()
                        text = "确定"
                        setOnClickListener {
                            commonDialog.dismiss()
                            // Dismisses first, then starts the real permission request.
                            startLocation()
                        }
                    }
            }
        }
    }

    private fun startLocation(){
        //询问权限
        XXPermissions.with(view.getViewContext())
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object :OnPermissionCallback {
                // A partial grant (all == false) does not locate, so the location stays empty.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    //检查一下权限
                    if (all){
                        aMapLocation()
                    }
                }

                // Denial is ignored; the feedback is still sent with the empty location.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                }

            })
    }

    /**
     * Sets the privacy flags before building the client, then asks for one high-accuracy fix with
     * address data and no cache.
     */
    private fun aMapLocation(){
        //高德定位
        AMapLocationClient.updatePrivacyAgree(ActivityUtils.getTopActivity(), true)
        AMapLocationClient.updatePrivacyShow(ActivityUtils.getTopActivity(), true, true)
        var locationClient:AMapLocationClient = AMapLocationClient(ActivityUtils.getTopActivity())
        var option = AMapLocationClientOption()
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        option.setOnceLocation(true)
        //是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(true);
        //关闭缓存机制
        option.setLocationCacheEnable(false);
        //安卓 设置是否允许模拟位置,默认为false，不允许模拟位置
        option.setMockEnable(true);
        locationClient.setLocationOption(option)
        // The listener fires later, on its own schedule; fields change only when errorCode is 0,
        // so a failed fix keeps the previous values.
        locationClient.setLocationListener {
            if (it.errorCode == 0) {
                val desc = "定位结果：$it"
                LogUtils.d(desc)
                mProvince = it.province//省
                mCity = it.city// 市
                mArea = it.district// 区
            }
        }
        locationClient.startLocation()
    }

}
