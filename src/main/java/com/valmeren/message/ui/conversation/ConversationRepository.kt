package com.valmeren.message.ui.conversation

import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.handler.RequestHandler

class ConversationRepository {

    suspend fun getConversation() {
        RequestHandler.requestQueryConversation()
    }

    suspend fun queryConversationByDb(): List<ConversationInfo> {
        return DBManager.queryAllConversation()
    }

    /**
     * Asks the server to delete the session first, then removes the local row, so a thrown request
     * leaves the local row in place.
     */
    suspend fun deleteConversation(conversationInfo: ConversationInfo) {
        RequestHandler.requestDeleteConversation(conversationInfo.sessionId)
        DBManager.deleteConversation(conversationInfo)
    }

    suspend fun clearUnread(){
    }
}
