// Callbacks for the outcome of one sent request: acknowledged by the server, or failed.
package com.belletor.kulaims.listener;

import com.belletor.kulaims.bean.AppMessage;

public interface IMSMsgSentStatusListener {

    /**
     * 消息发送成功
     *
     * @param msg 发送的消息
     */
    void onSendSucceed(AppMessage msg);

    /**
     * 消息发送失败
     *
     * @param msg     发送的消息
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void onSendFailed(AppMessage msg, int errCode, String errMsg);
}
