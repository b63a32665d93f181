package com.belletor.kulaims.handler;

import com.belletor.kulaims.bean.AppMessage;

public abstract class AbstractMessageHandler implements IMessageHandler {

    /**
     * Only forwards to action, so subclasses put their handling in action.
     */
    @Override
    public void execute(AppMessage appMessage) {
        action(appMessage);
    }

    /**
     * Handles the received message.
     *
     * @param appMessage the received message
     */
    protected abstract void action(AppMessage appMessage);
}
