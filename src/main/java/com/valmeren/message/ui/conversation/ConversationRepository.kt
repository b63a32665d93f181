/*
 * Wraps the conversation calls of RequestHandler and DBManager: getConversation only asks the
 * server, queryConversationByDb reads the local table, and deleteConversation and clearUnread act
 * on both sides.
 */
package com.valmeren.message.ui.conversation

import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.handler.RequestHandler

class ConversationRepository {

    suspend fun getConversation() {
        RequestHandler.requestQueryConversation()
    }

    suspend fun queryConversationByDb(): List<ConversationInfo> {
        // A null result from DBManager becomes an empty list, so callers never get null.
        return DBManager.queryAllConversation() ?: arrayListOf()
    }

    suspend fun deleteConversation(conversationInfo: ConversationInfo) {
        // The server request goes first, then the local row is removed for the same conversation.
        RequestHandler.requestDeleteConversation(conversationInfo.sessionId)
        DBManager.deleteConversation(conversationInfo)
    }

    /**
     * Every conversation with unread messages is marked read locally and on the server.
     */
    suspend fun clearUnread(){
        DBManager.queryAllConversation()?.filter { it.tip > 0 }?.forEach {
            DBManager.updateConversationRead(it.sessionId)
            // Conversations created as customer service get their own receipt type; all others use
            // the plain message receipt.
            val receipt = if (it.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value)
                AppMessage.TraceType.CUSTOMER_SERVICE_MSG_READ_RECEIPT else AppMessage.TraceType.MSG_READ_RECEIPT
            RequestHandler.requestSingleMsgRead(it.sessionId, receipt.value)
        }
    }
}
