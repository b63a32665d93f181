package com.belletor.kulaims.interf;

import android.content.Context;

import com.belletor.kulaims.config.IMSConnectStatus;
import com.belletor.kulaims.config.IMSOptions;
import com.belletor.kulaims.listener.IMSConnectStatusListener;
import com.belletor.kulaims.listener.IMSMsgReceivedListener;
import com.belletor.kulaims.listener.IMSMsgSentStatusListener;
import com.belletor.kulaims.netty.websocket.MsgDispatcher;
import com.belletor.kulaims.netty.websocket.MsgTimeoutTimerManager;
import com.belletor.kulaims.protobuf.RequestMessageProtobuf;

/**
 * <pre>
 *     desc   : IMS connection layer interface, that is, WebSocket long connection layer unified interface
 * </pre>
 */
public interface IMSInterface {

    /**
     * Get IMS connection status, that is WebSocket network layer long connection status
     * @return the current connection status
     *
     */
    IMSConnectStatus getConnectStatus();

    /**
     * Get the message dispatch object of the WebSocket network layer
     * @return MsgDispatcher type:
     *
     */
    MsgDispatcher getMsgDispatcher();

    /**
     * Application session layer message sending subcomponents obtain heartbeat messages through this method
     *
     */
    RequestMessageProtobuf.RequestMessageModel getHeartbeatMsg();

    /**
     * Application session layer message sending subcomponents obtain the number of message resends through this method
     *
      */
    int getResendCount();

    /**
     * Application session layer message sending subcomponents obtain the message resend interval value through this method
     *
     */
    int getResendInterval();

    /**
     * Get the message timeout task management object
     * @return MsgTimeoutTimer type: message timeout task management object
     *
     */
    MsgTimeoutTimerManager getMsgTimeoutTimerManager();

    /**
     *  Initializing the IMService component.
     *
     * @param context                於此獲取Application Context
     * @param options                IM service initialization parameters
     * @param connectionListener     Connection status monitor interface
     * @param msgReceivedListener    IM messgage monitor interface
     */
    boolean init(final Context context, IMSOptions options,
                        IMSConnectStatusListener connectionListener, IMSMsgReceivedListener msgReceivedListener);

    /**
     * connect WebSocket
     */
    void connect();

    /**
     * Judging whether the connection is closed, that is, the connection is actively closed
     * @return boolean
     *
     */
    boolean isClosed();

    /**
     * reconnect the long connection
     * @param delay   Is it connected immediately (ie, is the reconnect interval time set)
     *
     */
    void reconnect(boolean delay);

    /**
     *
     * close the websocket connection
     *
     * @Use cases: account kicked force login and other similar cases
     */
    void close();

    /**
     *
     * Release up resources
     *
     */
    void release();

    /**
     * Send asynchronous messages (jot requests). You can set the listening result of sending through IMSMsgSentStatusListener
     *
     * @param protoMsg                            Message body to be sent
     * @param imsMsgSentStatusListener   Listening interface for the message sending result
     *
     */
    void sendMsg(RequestMessageProtobuf.RequestMessageModel protoMsg,
                 IMSMsgSentStatusListener imsMsgSentStatusListener);

    /**
     * Sending asynchronous messages (jot requests). Whether the sending needs to be resent when the message times out or the connection is out of sync.
     *
     * @param protoMsg                  Message body to be sent
     * @param resend                    Whether it needs to be resent when the message times out or the connection is out of sync
     *
     */
    void sendMsg(RequestMessageProtobuf.RequestMessageModel protoMsg, boolean resend);

    /**
     * Sending asynchronous messages (jot requests). You can set the listening result of sending through IMSMsgSentStatusListener. Do you need to resend when the message times out or the connection is out of sync?
     *
     * @param protoMsg                            Message body to be sent
     * @param imsMsgSentStatusListener   Listening interface for the message sending result
     * @param resend                              Whether it needs to be resent when the message times out or the connection is out of sync
     *
     */
    void sendMsg(RequestMessageProtobuf.RequestMessageModel protoMsg,
                 IMSMsgSentStatusListener imsMsgSentStatusListener, boolean resend);

    /**
     * Register message listener
     */
    void registerIMSMsgReceiveListener(IMSMsgReceivedListener imsMsgReceivedListener);

    /**
     * Register connection status listener
     */
    void registerIMSEventListener(IMSConnectStatusListener imsConnectionStatusListener);

}
