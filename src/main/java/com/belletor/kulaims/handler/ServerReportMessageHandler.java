/*
 * Handles the server's status reports for sent messages; its action only logs the report at debug
 * level.
 */
package com.belletor.kulaims.handler;

import android.util.Log;

import com.belletor.kulaims.bean.AppMessage;

public class ServerReportMessageHandler extends AbstractMessageHandler {
    private static final String TAG = ServerReportMessageHandler.class.getSimpleName();

    @Override
    protected void action(AppMessage appMessage) {
        Log.d(TAG,"收到消息状态报告，message=" + appMessage);
    }
}
