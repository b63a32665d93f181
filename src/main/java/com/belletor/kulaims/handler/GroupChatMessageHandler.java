/*
 * Handles group chat messages; its action only writes the received message to the debug log.
 */
package com.belletor.kulaims.handler;

import android.util.Log;

import com.belletor.kulaims.bean.AppMessage;

public class GroupChatMessageHandler extends AbstractMessageHandler {
    private static final String TAG = GroupChatMessageHandler.class.getSimpleName();
    @Override
    protected void action(AppMessage appMessage) {
        Log.d(TAG,"收到群聊消息，message=" + appMessage);
    }
}
