/*
 * Maps message type codes to one shared handler instance per type. The map is filled once in a
 * static block, and a type with no registered handler gets null from the lookup.
 */
package com.belletor.kulaims.handler;

import android.util.SparseArray;

import com.belletor.kulaims.MessageType;

public class MessageHandlerFactory {
    private final static SparseArray<IMessageHandler> HANDLERS = new SparseArray<>();

    static {
        HANDLERS.put(MessageType.SINGLE_CHAT.getMsgType(), new SingleChatMessageHandler());
        HANDLERS.put(MessageType.GROUP_CHAT.getMsgType(), new GroupChatMessageHandler());
        // 发送后服务端的消息状态报告
        HANDLERS.put(MessageType.SERVER_MSG_SENT_STATUS_REPORT.getMsgType(), new ServerReportMessageHandler());
    }


    // 私有化
    private MessageHandlerFactory() {
    }

    /**
     * Repeated calls for the same type return the same instance, so that instance handles every
     * message of the type.
     */
    public static IMessageHandler getHandlerByMsgType(int msgType) {
        return HANDLERS.get(msgType);
    }

}
