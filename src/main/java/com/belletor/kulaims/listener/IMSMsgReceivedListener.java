// Callback for each message the IM server sends to this client.
package com.belletor.kulaims.listener;

import com.belletor.kulaims.bean.AppMessage;

public interface IMSMsgReceivedListener {

    /**
     * 收到消息
     *
     * @param msg 服务端消息
     */
    void onMsgReceived(AppMessage msg);
}
