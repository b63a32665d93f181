/*
 * Routes chat screen actions either to the local store through DBManager or to the server through
 * RequestHandler, and keeps no state of its own. Every network call first picks a trace type from
 * the conversation. When the conversation's traceType equals CUSTOMER_SERVICE_CREATE_CONVERSATION,
 * the customer-service variant is used; otherwise the ordinary one is. The send methods differ
 * only in content type and payload bean, and all of them pass null and true in the same trailing
 * positions. The paging helpers read only sessionId, messageIndex and originTraceId from their
 * anchor, so either a ChatInfo row or a MyMessage can serve as that anchor.
 */
package com.valmeren.message.ui.chat

import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.FileMsgBean
import com.belletor.kulaims.bean.ImageMsgBean
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.bean.VoiceMsgBean
import com.belletor.kulaims.database.ChatInfo
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.handler.RequestHandler
import com.valmeren.message.entity.MyMessage

class ChatRepository {

    /**
     * 查询本地数据库中最后的消息集合
     */
    suspend fun queryChatByDb(sessionId: String): List<ChatInfo> {
        // Only stored rows are read here and no request is made, so the list holds just what has
        // already reached the local database for this session.
        return DBManager.queryLastChat(sessionId)
    }

    /**
     * 查询聊天历史
     */
    suspend fun queryChat(sessionId: String, conversationInfo: ConversationInfo) {
        // 客服会话
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_QUERY_CHAT.value
        } else {
            AppMessage.TraceType.QUERY_CHAT_LIST.value
        }
        // Nothing is returned: the request is only issued, and any history it brings back does not
        // come back through this method.
        RequestHandler.requestQueryChatDetailList(sessionId, traceType)
    }

    /**
     * For example, a conversation whose traceType is the customer-service create value sends with
     * CUSTOMER_SERVICE_SEND_MSG, and any other value sends with SEND_MSG.
     */
    suspend fun sendTextMsg(input: String, conversationInfo: ConversationInfo) {
        val textMsg = TextMsgBean().apply {
            // The text goes as typed; JSON escapes it, and the row stores it undecoded.
            text = input
        }
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value
        } else {
            AppMessage.TraceType.SEND_MSG.value
        }
        // The session id and the sender's id, nickname and avatar all come from conversationInfo
        // rather than from parameters, so a stale conversation object sends stale sender details.
        RequestHandler.requestSendSingleMsg(
            traceType, conversationInfo.sessionId, conversationInfo.fromId,
            conversationInfo.fromNickname, conversationInfo.fromAvatar,
            AppMessage.MsgContentType.TEXT.value, textMsg, null, true
        )
    }

    /**
     * Same trace choice and argument order as text; only the IMAGE content type and the image bean
     * differ.
     */
    suspend fun sendImageMsg(msgBean: ImageMsgBean, conversationInfo: ConversationInfo) {
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value
        } else {
            AppMessage.TraceType.SEND_MSG.value
        }
        RequestHandler.requestSendSingleMsg(traceType, conversationInfo.sessionId,
            conversationInfo.fromId,
            conversationInfo.fromNickname, conversationInfo.fromAvatar,
            AppMessage.MsgContentType.IMAGE.value, msgBean, null, true)
    }

    /**
     * Same as the image path, with the FILE content type and the file bean.
     */
    suspend fun sendFileMsg(msgBean: FileMsgBean, conversationInfo: ConversationInfo) {
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value
        } else {
            AppMessage.TraceType.SEND_MSG.value
        }
        RequestHandler.requestSendSingleMsg(traceType, conversationInfo.sessionId,
            conversationInfo.fromId, conversationInfo.fromNickname, conversationInfo.fromAvatar,
            AppMessage.MsgContentType.FILE.value, msgBean, null, true)
    }

    /**
     * Same as the image path, with the VOICE content type and the voice bean.
     */
    suspend fun sendVoiceMsg(msgBean: VoiceMsgBean, conversationInfo: ConversationInfo) {
        // 语音消息
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value
        } else {
            AppMessage.TraceType.SEND_MSG.value
        }
        RequestHandler.requestSendSingleMsg(traceType,
            conversationInfo.sessionId, conversationInfo.fromId,
            conversationInfo.fromNickname, conversationInfo.fromAvatar,
            AppMessage.MsgContentType.VOICE.value, msgBean, null, true)
    }

    /**
     * Video uses requestSendVideoMsg because it carries a thumbnail bean beside the video bean,
     * which pushes the trailing null and true one position later.
     */
    suspend fun sendVideoMsg(
        videoBean: VideoMsgBean,
        thumbnailBean: VideoThumbnailBean,
        conversationInfo: ConversationInfo
    ) {
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value
        } else {
            AppMessage.TraceType.SEND_MSG.value
        }
        RequestHandler.requestSendVideoMsg(
            traceType, conversationInfo.sessionId, conversationInfo.fromId,
            conversationInfo.fromNickname, conversationInfo.fromAvatar,
            AppMessage.MsgContentType.VIDEO.value, videoBean, thumbnailBean, null, true
        )
    }

    /**
     * 已读
     */
    suspend fun msgRead(sessionId: String, conversationInfo: ConversationInfo) {
        // The sessionId parameter is what gets sent; conversationInfo only decides between the
        // customer-service and ordinary read-receipt trace types.
        val traceType = if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            AppMessage.TraceType.CUSTOMER_SERVICE_MSG_READ_RECEIPT.value
        } else {
            AppMessage.TraceType.MSG_READ_RECEIPT.value
        }
        RequestHandler.requestSingleMsgRead(sessionId, traceType)
    }

    /**
     * The let only names the anchor; its messageIndex and originTraceId mark where paging back
     * starts. Both the list and its entries are nullable, so callers must handle both.
     */
    suspend fun queryBeforeData(chatInfo: ChatInfo): List<ChatInfo?>? {
        return chatInfo.let { DBManager.queryBeforeChat(it.sessionId, it.messageIndex, it.originTraceId) }
    }

    /**
     * Unlike queryBeforeData, the list itself is non-null here, but its entries may still be null.
     */
    suspend fun queryLastData(chatInfo: ChatInfo): List<ChatInfo?> {
        return chatInfo.let { DBManager.queryLastChat(it.sessionId, it.messageIndex, it.originTraceId) }
    }

    /**
     * Overload for MyMessage that reads the same three fields, so both anchor kinds page
     * identically.
     */
    suspend fun queryBeforeData(myMessage: MyMessage): List<ChatInfo?>? {
        return myMessage.let { DBManager.queryBeforeChat(it.sessionId, it.messageIndex, it.originTraceId) }
    }

    suspend fun queryLastData(myMessage: MyMessage): List<ChatInfo?> {
        return myMessage.let { DBManager.queryLastChat(it.sessionId, it.messageIndex, it.originTraceId) }
    }

    /**
     * 根据traceId，查询详情。
     */
    suspend fun queryChatDataByTraceId(sessionId: String, traceId: String): List<ChatInfo>? {
        // The result can be null as well as empty, and rows are matched within the given session
        // only.
        return DBManager.queryChatDataByMessageTraceId(sessionId, traceId)
    }

    /**
     * 删除本地消息
     */
    suspend fun deleteLocalMsg(sessionId: String, id: Any) {
        // The id is passed through unchanged.
        DBManager.deleteChat(sessionId, id)
    }

    /**
     * 删除会话
     */
    suspend fun deleteConversation(conversationInfo: ConversationInfo) {
        // The server delete is requested before the local lookup, so a failing request stops the
        // method before any local row is removed.
        RequestHandler.requestDeleteConversation(conversationInfo.sessionId)
        val conversationInfoList = DBManager.queryConversationBySession(conversationInfo.sessionId)
        // Only the first matching conversation row is deleted; a null or empty lookup leaves local
        // data unchanged.
        if (conversationInfoList != null && conversationInfoList.isNotEmpty()) {
            DBManager.deleteConversation(conversationInfoList[0])
        }
    }
}
