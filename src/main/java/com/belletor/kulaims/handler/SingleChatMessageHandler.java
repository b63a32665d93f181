/*
 * Handles one-to-one chat messages; its action only writes the received message to the debug log.
 */
package com.belletor.kulaims.handler;

import android.util.Log;

import com.belletor.kulaims.bean.AppMessage;

public class SingleChatMessageHandler extends AbstractMessageHandler {
    private static final String TAG = SingleChatMessageHandler.class.getSimpleName();

    @Override
    protected void action(AppMessage appMessage) {
        Log.d(TAG,"收到单聊消息，message=" + appMessage);
    }
}
