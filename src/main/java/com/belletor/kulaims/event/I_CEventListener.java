// Listener for CEventCenter topics.
package com.belletor.kulaims.event;

public interface I_CEventListener {

    /**
     * Called on the dispatching thread for each event of a registered topic.
     *
     * @param topic      事件名称
     * @param msgCode    消息类型（通常为 traceType）
     * @param resultCode 结果码（通常为服务端响应码）
     * @param obj        事件数据
     */
    void onCEvent(String topic, int msgCode, int resultCode, Object obj);
}
