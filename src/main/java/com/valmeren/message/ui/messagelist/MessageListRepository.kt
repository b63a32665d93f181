/*
 * Sends a read receipt for one session through RequestHandler and picks the receipt type from the
 * conversation's traceType.
 */
package com.valmeren.message.ui.messagelist

import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.handler.RequestHandler

class MessageListRepository {

    suspend fun msgRead(sessionId: String, conversationInfo: ConversationInfo) {
        var msgReceipt = AppMessage.TraceType.MSG_READ_RECEIPT.value
        // Customer-service conversations switch to their own receipt type, and the sessionId
        // argument is what gets sent.
        if(conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value){
            msgReceipt = AppMessage.TraceType.CUSTOMER_SERVICE_MSG_READ_RECEIPT.value
        }
        RequestHandler.requestSingleMsgRead(sessionId, msgReceipt)
    }

}
