/*
 * Common contract for handlers that take one received AppMessage.
 */
package com.belletor.kulaims.handler;

import com.belletor.kulaims.bean.AppMessage;

public interface IMessageHandler {
    void execute(AppMessage appMessage);
}
