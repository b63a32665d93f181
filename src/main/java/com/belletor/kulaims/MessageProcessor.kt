// Sends AppMessages over the IM connection as protobuf requests (with or without resend) and hands each received AppMessage to MsgDispatcher, in order, on its own thread.
package com.belletor.kulaims

import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.event.CEventCenter
import com.belletor.kulaims.event.Events
import com.belletor.kulaims.listener.IMSMsgSentStatusListener
import com.belletor.kulaims.netty.websocket.NettyWebSocketIMS
import java.util.concurrent.Executors

class MessageProcessor private constructor() {

    companion object {
        private const val TAG = "MessageProcessor"
        private val INSTANCE = MessageProcessor()

        @JvmStatic
        fun getInstance(): MessageProcessor = INSTANCE
    }

    /** One thread, so received messages reach MsgDispatcher (and the database) in the order they came. */
    private val receiveExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "IMS-MessageProcessor").apply { isDaemon = true }
    }

    /**
     * @param msg        the request
     * @param listener   told of the outcome: the reply (joinResend) or the write
     * @param joinResend sent again until the reply with its traceId arrives
     */
    fun sendMsg(msg: AppMessage, listener: IMSMsgSentStatusListener?, joinResend: Boolean) {
        LogUtils.d(TAG, "send traceType ${msg.traceType}, traceId ${msg.traceId}")
        NettyWebSocketIMS.getInstance().sendMsg(MessageBuilder.getProtoBufMessageByAppMessage(msg), listener, joinResend)
    }

    /**
     * A message from the server: MsgDispatcher stores it and raises its event; a reply to a request
     * (anything but a push) also raises CHAT_REQUEST_RESPONSE with its traceType and code; then the
     * IMS's received-message listener hears of it.
     */
    fun receivedMsg(msg: AppMessage) {
        receiveExecutor.execute {
            val ims = NettyWebSocketIMS.getInstance()
            try {
                ims.getMsgDispatcher().receivedMsg(msg)
            } catch (e: Exception) {
                LogUtils.e(TAG, "dispatching traceType ${msg.traceType}, traceId ${msg.traceId}: $e")
            }
            if (msg.traceType != AppMessage.TraceType.PUSH.value) {
                CEventCenter.dispatchEvent(Events.CHAT_REQUEST_RESPONSE, msg.traceType, msg.code, msg)
            }
            ims.msgReceivedListener?.onMsgReceived(msg)
        }
    }
}
