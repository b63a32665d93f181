/*
 * Builds instant-messaging requests and hands each one to MessageProcessor through one private
 * helper. Each public method puts its arguments into a HashMap, turns the map into a JSON string
 * with GsonUtils, and wraps that string in an AppMessage with a trace type and a content length.
 * The two message-sending methods first save a ChatInfo row through DBManager. Only when that
 * insert reports completion do they dispatch a CHAT_SEND_MSG event and then send the request. The
 * object holds no state of its own.
 */
package com.belletor.kulaims.handler

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.MessageProcessor
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.AppMessage.SessionType
import com.belletor.kulaims.bean.AppMessage.TraceType
import com.belletor.kulaims.bean.BaseMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.database.ChatInfo
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.event.CEventCenter
import com.belletor.kulaims.listener.IMSMsgSentStatusListener
import com.belletor.kulaims.utils.IMDataManager

/**
 * * @FileDescription: 请求消息接口中心
 */
object RequestHandler {
    /**
     * 查询会话列表
     * @param size 查询数量
     */
    fun requestQueryConversation(
        size: Int = 100,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = false
    ) {
        // With the default size of 100, the content is {"size":100}, so contentLength is 12; the
        // length counts string characters, not encoded bytes.
        val hashMap = HashMap<String, Any?>()
        hashMap["size"] = size
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.CONVERSATION.value
        message.content = content
        // The length is taken from the same string that goes into content, so the two always
        // match.
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    fun requestCreateSingleConversation(
        toId: String?,
        toAvatar: String?,
        toNickname: String?,
        ticket: String,
        targetSystemId: String? = null,
        sessionType: Int = SessionType.SINGLE.value,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = false
    ) {
        val hashMap = HashMap<String, Any?>()
        // Kotlin's toString on a null String? gives the text "null", so this key is always a
        // string and is never left out.
        hashMap["toId"] = toId.toString()
        hashMap["toHeadImage"] = toAvatar
        hashMap["toNickname"] = toNickname
        hashMap["ticket"] = ticket
        hashMap["sessionType"] = sessionType
        // The target system id is added only when it is non-empty, so the key is left out of the
        // JSON for both null and "".
        if (!targetSystemId.isNullOrEmpty()) {
            hashMap["toUserSystemId"] = targetSystemId
        }
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.CREATE_SINGLE_CONVERSATION.value
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    fun requestSendVideoMsg(
        mTraceType: Int,
        toSessionId: String,
        mToId: String?,
        mToNickname: String?,
        mToAvatar: String?,
        contentType: Int? = 1,
        messageBody: BaseMsgBean? = null,
        thumbnailBody: VideoThumbnailBean? = null,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {
        // The video and thumbnail go into an inner map that is serialized on its own. That inner
        // JSON text then becomes the payload value in the outer map, so the outer JSON carries the
        // payload as a quoted, escaped string.
        val hashMap = HashMap<String, Any?>()
        if (messageBody != null) {
            hashMap["video"] = messageBody
        }
        if (thumbnailBody != null) {
            hashMap["thumbnail"] = thumbnailBody
        }
        val jsonStr = GsonUtils.toJson(hashMap)

        val hashParamMap = HashMap<String, Any?>()
        hashParamMap["payload"] = jsonStr
        hashParamMap["toSessionId"] = toSessionId
        hashParamMap["type"] = contentType
        val content = GsonUtils.toJson(hashParamMap)

        // The traceId and timestamp read below come from this message, which ties the stored row
        // to the request that is later sent.
        val message = AppMessage()
        message.traceType = mTraceType
        message.content = content
        message.contentLength = content?.length ?: 0
        //view先执行插入库，再网络请求
        val info = ChatInfo()
        // Because the row's timestamp and originTraceId are copied from the message, a later
        // lookup by traceId finds this row.
        info.timeStamp = message.timestamp
        info.fromId = IMDataManager.getUserId()
        info.fromNickname = IMDataManager.getUserNickname()
        info.fromAvatar = IMDataManager.getUserAvatar()
        info.toId = mToId
        info.toNickname = mToNickname
        info.toAvatar = mToAvatar
        info.originTraceId = message.traceId
        // The row stores the inner JSON (video and thumbnail), not the outer request content.
        info.content = jsonStr
        // The !! throws a NullPointerException when contentType is null. That happens before any
        // insert or send, so callers must pass a non-null type even though the parameter is
        // nullable.
        info.type = contentType!!
        // receiver is set to 0 on every row that this object writes.
        info.receiver = 0
        info.sessionId = toSessionId
        // The request is sent only inside the insert's completion callback. If that callback never
        // runs, no event is dispatched and nothing is sent.
        DBManager.insertChat(
            info,
            toSessionId,
            object : DBManager.OnSqExecuteListener {
                override fun complete() {
                    // The event carries the local ChatInfo object as built above, not a row read
                    // back from the database.
                    CEventCenter.dispatchEvent("CHAT_SEND_MSG", 0, 0, info)
                    sendRequest(message, listener, joinResend)
                }
            }
        )
    }

    fun requestSendSingleMsg(
        mTraceType: Int,
        toSessionId: String,
        mToId: String?,
        mToNickname: String?,
        mToAvatar: String?,
        contentType: Int? = 1,
        messageBody: BaseMsgBean? = null,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {
        val hashMap = HashMap<String, Any?>()
        // The body is serialized before the null check, so jsonStr is stored in the row below even
        // when no payload key is added.
        val jsonStr = GsonUtils.toJson(messageBody)
        if (messageBody != null) {
            hashMap["payload"] = jsonStr
        }
        // Unlike the video request, this request also carries the target's nickname and avatar
        // beside the session id and type.
        hashMap["toSessionId"] = toSessionId
        hashMap["nickname"] = mToNickname
        hashMap["avatar"] = mToAvatar
        hashMap["type"] = contentType

        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = mTraceType
        message.content = content
        message.contentLength = content?.length ?: 0
        //view先执行插入库，再网络请求
        val info = ChatInfo()
        info.timeStamp = message.timestamp
        info.fromId = IMDataManager.getUserId()
        info.fromNickname = IMDataManager.getUserNickname()
        info.fromAvatar = IMDataManager.getUserAvatar()
        info.toId = mToId
        info.toNickname = mToNickname
        info.toAvatar = mToAvatar
        info.originTraceId = message.traceId
        info.content = jsonStr
        // As in the video method, a null contentType throws here before the database is touched.
        info.type = contentType!!
        info.receiver = 0
        info.sessionId = toSessionId
        DBManager.insertChat(
            info,
            toSessionId,
            object : DBManager.OnSqExecuteListener {
                override fun complete() {
                    // The row is read back by session and originTraceId, and the event carries
                    // that stored version instead of the in-memory info.
                    val queryChatByTraceId =
                        DBManager.queryChatByTraceId(toSessionId, info.originTraceId)
                    LogUtils.d("插入后查询：" + queryChatByTraceId)
                    CEventCenter.dispatchEvent("CHAT_SEND_MSG", 0, 0, queryChatByTraceId)
                    // The event is dispatched before the send, so listeners see the new row before
                    // the send request is handed to MessageProcessor.
                    sendRequest(message, listener, joinResend)
                }
            }
        )
    }

    /**
     * 请求创建客服会话
     */
    fun requestCreateCustomerServiceConversation(
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = false
    ) {
        // An empty map gives the content {} with length 2; only the trace type tells this request
        // apart.
        val hashMap = HashMap<String, Any?>()
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    /**
     * 查询客服会话聊天列表
     * @param sessionId 会话id
     */
    fun requestQueryCustomerServiceChatList(
        sessionId: String,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {
        // The content is just the session id; the trace type selects the customer-service chat
        // query.
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionId"] = sessionId
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.CUSTOMER_SERVICE_QUERY_CHAT.value
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    fun requestQueryCustomerServiceChatListByIndex(
        sessionId: String,
        messageIndexIds: Any,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionId"] = sessionId
        // messageIndexIds is typed Any and given to Gson as it is, so its JSON shape depends on
        // what the caller passes.
        hashMap["messageIndexIds"] = messageIndexIds
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.CUSTOMER_SERVICE_QUERY_MSG_BY_ID.value
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    /**
     * 删除会话
     * @param sessionId 会话id
     */
    fun requestDeleteConversation(
        sessionId: String,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {
        // Resending is on by default for deletion, unlike the conversation-list query.
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionId"] = sessionId
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.DEL_CONVERSATION.value
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    /**
     * 查询会话界面聊天详情
     */
    fun requestQueryChatDetailList(
        sessionId: String,
        mTraceType: Int = TraceType.QUERY_CHAT_LIST.value,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = false
    ) {
        // mTraceType lets callers reuse this session-id request for a trace type other than
        // QUERY_CHAT_LIST.
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionId"] = sessionId
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = mTraceType
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    /**
     * 用户与会话的消息已读
     * @param sessionId 会话id
     */
    fun requestSingleMsgRead(
        sessionId: String,
        mTraceType: Int = TraceType.MSG_READ_RECEIPT.value,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {
        // The request body is the same shape as the detail query; the read receipt differs only by
        // trace type and by resending on by default.
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionId"] = sessionId
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = mTraceType
        message.content = content
        message.contentLength = content?.length ?: 0
        sendRequest(message, listener, joinResend)
    }

    /**
     * json对象，通过索引ID查询所需详细消息
     * @param sessionId 会话id
     * @param messageIndexIds 消息索引ID
     */
    fun requestQueryMsgListByIndex(
        sessionId: String,
        messageIndexIds: Any,
        listener: IMSMsgSentStatusListener? = null,
        joinResend: Boolean = true
    ) {

        val hashMap = HashMap<String, Any?>()
        hashMap["sessionId"] = sessionId
        // This builds the same body as the customer-service index query; only
        // TraceType.QUERY_MSG_BY_ID differs.
        hashMap["messageIndexIds"] = messageIndexIds
        val content = GsonUtils.toJson(hashMap)
        val message = AppMessage()
        message.traceType = TraceType.QUERY_MSG_BY_ID.value
        message.content = content
        message.contentLength = content?.length ?: 0


        sendRequest(message, listener, joinResend)
    }

    /**发起 请求
     * @param message      请求内容实体类
     * @param listener     发送消息状态的监听器
     * @param joinResend   是否需要重发
     */
    private fun sendRequest(
        message: AppMessage,
        listener: IMSMsgSentStatusListener?,
        joinResend: Boolean
    ) {
        // Every public method sends through this one call, passing its listener and resend flag to
        // the MessageProcessor singleton without change.
        MessageProcessor.getInstance().sendMsg(message, listener, joinResend)
    }

}
