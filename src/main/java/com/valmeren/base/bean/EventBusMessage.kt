package com.valmeren.base.bean

import java.io.Serializable

/**
 * @Des: 消息总线
 */
class EventBusMessage : Serializable {
    var messageType = 0
    var messageMsg: String? = null
    var messageValue: Any? = null

    enum class MessageType(val value: Int) {
        //充值成功
        PAY_SUCCESS_RECHARGE(0),

        //认证购买成功
        PAY_SUCCESS_CERTIFICATION(1),

        //微信 openId 返回成功
        WE_CHAT_AUTH_SUCCESS(2),

        //请求支付宝授权
        REQUEST_ALI_AUTH(3),

        //收到消息返回
        RECEIVE_MESSAGE(4),

        //请求 微信登录
        LOGIN_BY_WECHAT(5),

        //请求 密码登录
        LOGIN_BY_PASSWORD(6),

        //请求 验证码登录
        LOGIN_BY_CHECK_CODE(7),

        //请求 忘记密码
        LOGIN_BY_FORGET_PASSWORD(8),

        //请求跳转充值页面
        GO_TO_RECHARGE(9),

        //跳转订单主界面
        GO_TO_ORDER_MAIN(10),

        //切换登录类型
        CHANGE_LOGIN_TYPE(11),

        //h5去支付成功
        PAY_SUCCESS_HTML_APP_PAY(12),

        //完成认证
        FINISH_CERTIFICATION(13),

        //发视频播放进度 payload:double
        VIDEO_PROGRESS(14),

        //发视频播放完成 payload:double
        VIDEO_PLAY_COMPLETE(15),

        //展示消息消息弹窗
        SHOW_HOME_MSG_DIALOG(16),

        //跳转首页生财之道
        GO_TO_MANOR(17),

        //退出登录
        LOG_OUT(18)
    }
}
