/*
 * Sets up and tears down the instant-messaging connection for the signed-in user, and pushes
 * profile changes to the messaging server. initModel caches the token, user id, nickname, avatar
 * and ticket in IMDataManager and opens the local database for that user. It then builds a
 * WebSocket URL and a heartbeat message and starts IMSKit, storing the result in initSuccess.
 * reQueryTicket fetches a fresh ticket from the backend and starts NettyWebSocketIMS with a
 * listener that calls reQueryTicket again when the channel goes inactive. release undoes
 * initModel, and updateUserInfo sends a PUT and, on success, refreshes the cached nickname and
 * avatar.
 */
package com.valmeren.message.utils

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.IMSKit
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.IMUserBean
import com.belletor.kulaims.config.CommunicationProtocol
import com.belletor.kulaims.config.IMSOptions
import com.belletor.kulaims.config.ImplementationMode
import com.belletor.kulaims.config.TransportProtocol
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.database.Users
import com.belletor.kulaims.handler.RequestHandler
import com.belletor.kulaims.listener.IMSConnectStatusListener
import com.belletor.kulaims.listener.IMSMsgSentStatusListener
import com.belletor.kulaims.netty.websocket.NettyWebSocketIMS
import com.belletor.kulaims.utils.IMDataManager
import com.belletor.kulaims.utils.IMOSSUploader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeren.base.config.Constants
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.trello.rxlifecycle2.LifecycleProvider
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 消息模块工具类
 */
object IMModelUtil {

    /**
     * Set only from the return value of IMSKit init in initIMS and reset to false by release;
     * reQueryTicket leaves it unchanged.
     */
    var initSuccess = false

    /**
     * Order matters: the IMDataManager entries must be written before initIMS, because initIMS
     * reads the user id, and the avatar when one is given, back from IMDataManager rather than
     * from the bean. connectStatusListener may be null and is passed straight to IMSKit.
     */
    fun initModel(
        context: Context,
        client: String, userId: String, userName: String, avatar: String, ticket: String,
        clientType: Int, connectStatusListener: IMSConnectStatusListener? = null
    ) {
        IMDataManager.put("clientType", clientType)
        // the voucher comes from the app's backend, asked with the user's token
        IMDataManager.put("toke", DataManager.USER_TOKEN_TYPE() + " " + DataManager.USER_TOKEN())
        IMOSSUploader.initUploadVoucher(context, Constants.Net.BASE_URL)
        // The database is opened for this user before the connection starts; release closes it
        // again.
        DBManager.initDB(context, Users().apply {
            this.userId = userId
            this.userNickname = userName
            this.userAvatar = avatar
        })
        IMDataManager.put("nickname", userName)
        IMDataManager.put("avatar", avatar)
        IMDataManager.put("userId", userId)
        IMDataManager.put("ticket", ticket)
        initIMS(context,
            IMUserBean().apply {
                this.userId = userId
                this.nickname = userName
                this.avatar = avatar
                this.client = client
                this.ticket = ticket
            }, connectStatusListener)
    }

    /**
     * Does nothing when no user is logged in, and starts nothing if the backend returns a null
     * response or a null resultObj.
     */
    fun reQueryTicket(context: Context, lifecycleProvider: LifecycleProvider<Any>) {
        if (!DataManager.IS_LOGIN()) return
        RxRequest.get(
            ApiManager.create(BaseApi::class.java).queryTicket("CONNECT_TICKET"),
            lifecycleProvider
        ).subscribe(object : HttpObserver<String>(false) {
            override fun onSuccess(response: BaseResponse<String>?) {
                response?.resultObj?.let { ticket ->
                    // 初始化Socket
                    val content = GsonUtils.toJson(hashMapOf("text" to "ping"))
                    // Gson turns the one-entry map into {"text":"ping"}, so contentLength is 15,
                    // counted in chars.
                    val appMessage = AppMessage().apply {
                        traceType = AppMessage.TraceType.HEARTBEAT.value
                        this.content = content
                        contentLength = content.length
                    }

                    // Whatever the build type, replaceBefore swaps everything before the first '?'
                    // for IM_URL, so only the query template survives, giving IM_URL followed by
                    // "?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s".
                    val url = when (Constants.BUILD_TYPE) {
                        Constants.BuildType.DEV.value -> "ws://192.168.0.200:1047/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"
                        Constants.BuildType.TEST.value -> "ws://192.168.0.210:1047/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"
                        else -> "wss://203.0.113.10:7002/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"
                    }.replaceBefore("?", Constants.Net.IM_URL) // the setting (this machine), never the fixed addresses

                    // Placeholder order is nickname, avatar, client, user, ticket. The ticket must
                    // stay last so the log line can cut it off at "&ticket=". The nickname and the
                    // avatar are URL-encoded, and an empty avatar is sent as the literal text null.
                    val wsUrl = String.format(
                        url,
                        URLEncoder.encode(IMDataManager.getUserNickname()),
                        if (IMDataManager.getUserAvatar()
                                .isNullOrEmpty()
                        ) "null" else URLEncoder.encode(IMDataManager.getUserAvatar()),
                        Constants.Net.APP_ID,
                        IMDataManager.getUserId(),
                        ticket
                    )

                    // 日志中不输出ticket
                    LogUtils.d("连接url:" + wsUrl.substringBefore("&ticket="))

                    // 创建 连接选项
                    val imsOptions = IMSOptions.Builder()
                        .setImplementationMode(ImplementationMode.Netty)
                        .setCommunicationProtocol(CommunicationProtocol.WebSocket)
                        .setTransportProtocol(TransportProtocol.Protobuf)
                        .setServerList(arrayListOf(wsUrl))
                        .setReconnectCount(3)
                        .setResendInterval(5000)
                        .setForegroundHeartbeatInterval(5000)// 设置五秒
                        .setBackgroundHeartbeatInterval(5000)// 设置五秒
                        .setHeartBeatMsg(appMessage)
                        .build()
                    // This path initialises NettyWebSocketIMS directly instead of IMSKit, uses
                    // APP_ID as the client value and registers its own listener instead of the one
                    // given to initModel.
                    NettyWebSocketIMS.getInstance().init(context, imsOptions, object :
                        IMSConnectStatusListener {
                        override fun onUnconnected() {

                        }

                        override fun onConnecting() {

                        }

                        override fun onConnected() {

                        }

                        override fun onConnectFailed(errCode: Int, errMsg: String) {

                        }

                        // Each time the channel goes inactive, a new ticket is fetched and the
                        // connection is initialised again with it. The cycle ends only when the
                        // user is logged out or the request yields no ticket.
                        override fun onChannelInActive() {
                            reQueryTicket(context, lifecycleProvider)
                        }

                        override fun onChannelActive() {

                        }

                    }, null)
                }
            }
        })
    }

    /**
     * 初始化IMS
     */
    private fun initIMS(
        context: Context,
        data: IMUserBean,
        connectStatusListener: IMSConnectStatusListener?
    ) {
        // 初始化Socket
        val content = GsonUtils.toJson(hashMapOf("text" to "ping"))
        val appMessage = AppMessage().apply {
            traceType = AppMessage.TraceType.HEARTBEAT.value
            this.content = content
            contentLength = content.length
        }

        // Same URL building as in reQueryTicket, but the nickname, client and ticket come from the
        // bean while the user id comes from IMDataManager.
        val url = when (Constants.BUILD_TYPE) {
            Constants.BuildType.DEV.value -> "ws://192.168.0.200:1047/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"
            Constants.BuildType.TEST.value -> "ws://192.168.0.210:1047/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"
            else -> "wss://203.0.113.10:7002/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"
        }.replaceBefore("?", Constants.Net.IM_URL) // the setting (this machine), never the fixed addresses

        // URLEncoder.encode uses the platform default charset and turns spaces into '+', so the
        // nickname "Li Na" is sent as Li+Na. An empty avatar gives avatar=null in the query.
        val wsUrl = String.format(
            url,
            URLEncoder.encode(data.nickname),
            if (data.avatar.isNullOrEmpty()) "null" else URLEncoder.encode(IMDataManager.getUserAvatar()),
            data.client,
            IMDataManager.getUserId(),
            data.ticket
        )

        // 日志中不输出ticket
        LogUtils.d("连接url:" + wsUrl.substringBefore("&ticket="))

        // 创建 连接选项
        val imsOptions = IMSOptions.Builder()
            .setImplementationMode(ImplementationMode.Netty)
            .setCommunicationProtocol(CommunicationProtocol.WebSocket)
            .setTransportProtocol(TransportProtocol.Protobuf)
            .setServerList(arrayListOf(wsUrl))
            .setReconnectCount(3)
            .setResendInterval(5000)
            .setForegroundHeartbeatInterval(5000)// 设置五秒
            .setBackgroundHeartbeatInterval(5000)// 设置五秒
            .setHeartBeatMsg(appMessage)
            .build()
        // Callers read this Boolean result of IMSKit init through initSuccess.
        this.initSuccess =
            IMSKit.getInstance().init(context, imsOptions, connectStatusListener, null, true)
    }

    /**
     * 释放资源
     */
    fun release() {
        // The flag is cleared first. The connection is then closed before IMSKit releases its
        // resources, and the database is released last.
        initSuccess = false
        IMSKit.getInstance().run {
            close()
            release()
        }
        DBManager.releaseDb()
    }

    /**
     * 查询会话
     */
    fun queryIMConversation(listener: IMSMsgSentStatusListener? = null) {
        // Only forwards to RequestHandler, passing the optional listener through.
        RequestHandler.requestQueryConversation(listener = listener)
    }

    /**
     * 更新用户信息
     * @param systemId   平台ID
     * @param userId 用户ID
     * @param nickname   昵称
     * @param avatar     头像
     */
    fun updateUserInfo(
        systemId: String,
        ticket: String,
        userId: String,
        nickname: String? = null,
        avatar: String? = null
    ) {
        // A blank userId sends nothing and leaves the cache unchanged.
        if (userId.isEmpty()) return

        // A new OkHttpClient is built on every call.
        val client = OkHttpClient()
        // A null or empty nickname or avatar is left out of the body rather than sent empty. For
        // example, nickname "Ann" with no avatar gives only the keys userId, systemId and
        // userNickname.
        val json = HashMap<String, String>().apply {
            this["userId"] = userId
            this["systemId"] = systemId
            if (!nickname.isNullOrEmpty()) this["userNickname"] = nickname
            if (!avatar.isNullOrEmpty()) this["userHeadImg"] = avatar
        }
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(json))

        // The base is taken from BASE_URL by let, and it must end with '/' because "im/api/user"
        // is appended to it directly.
        val url = when (Constants.BUILD_TYPE) {
            Constants.BuildType.DEV.value -> "http://192.168.0.200:1047/"
            Constants.BuildType.TEST.value -> "http://192.168.0.210:1047/"
            else -> "https://api.im-server.example/api/"
        }.let { Constants.Net.BASE_URL } // the backend setting (this machine serves im/api/user), never the fixed addresses

        val request = Request.Builder()
            .url("${url}im/api/user")
            .put(body)
            .header("ticket", ticket)
            .build()
        // enqueue returns at once and both callbacks run later on an OkHttp worker thread. A
        // network failure reaches onFailure, which does nothing, so the cache stays as it was.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    val body = response.body()!!.string()
                    LogUtils.d("Response: $body")

                    // This local shadows the OkHttp response, so from here on response is the
                    // parsed BaseResponse.
                    val response = Gson().fromJson<BaseResponse<Any>>(
                        body,
                        object : TypeToken<BaseResponse<Any>>() {}.type
                    )
                    if (response.isSuccess()) {
                        // Only the non-empty values that were sent are written back to the local
                        // cache, and only after the server reports success.
                        avatar?.let { if (it.isNotEmpty()) IMDataManager.put("avatar", it) }
                        nickname?.let { if (it.isNotEmpty()) IMDataManager.put("nickname", it) }
                    }
                } else {
                    // A non-2xx reply is closed without being read so that its connection is
                    // released.
                    response.close()
                }
            }
        })
    }
}
