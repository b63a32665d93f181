// Options of the IM service (implementation, protocols, server list, reconnect, resend, heartbeat), built with IMSOptions.Builder.
package com.belletor.kulaims.config;

import com.belletor.kulaims.bean.AppMessage;

import java.util.ArrayList;

/**
 * Every field is final and copied from a Builder in the private constructor, so a built instance's
 * values do not change; only serverList, held by reference, can still be edited through the list
 * itself.
 */
public class IMSOptions {

    private final ImplementationMode implementationMode;
    private final CommunicationProtocol communicationProtocol;
    private final TransportProtocol transportProtocol;
    private final int connectTimeout;
    private final int reconnectInterval;
    private final int reconnectCount;
    private final int foregroundHeartbeatInterval;
    private final int backgroundHeartbeatInterval;
    private final int resendCount;
    private final int resendInterval;
    private final ArrayList<String> serverList;
    /**
     * Has no default: it is null unless setHeartBeatMsg was called with a message.
     */
    private final AppMessage heartbeatMsg;

    /**
     * Reached only from Builder.build(), so building is the one way to get options.
     */
    private IMSOptions(Builder builder) {
        this.implementationMode = builder.implementationMode;
        this.communicationProtocol = builder.communicationProtocol;
        this.transportProtocol = builder.transportProtocol;
        this.connectTimeout = builder.connectTimeout;
        this.reconnectInterval = builder.reconnectInterval;
        this.reconnectCount = builder.reconnectCount;
        this.foregroundHeartbeatInterval = builder.foregroundHeartbeatInterval;
        this.backgroundHeartbeatInterval = builder.backgroundHeartbeatInterval;
        this.resendCount = builder.resendCount;
        this.resendInterval = builder.resendInterval;
        this.serverList = builder.serverList;
        this.heartbeatMsg = builder.heartbeatMsg;
    }

    public ImplementationMode getImplementationMode() {
        return implementationMode;
    }

    public CommunicationProtocol getCommunicationProtocol() {
        return communicationProtocol;
    }

    public TransportProtocol getTransportProtocol() {
        return transportProtocol;
    }

    /**
     * 连接超时时间（毫秒），IMSConfig.DEFAULT_CONNECT_TIMEOUT
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 重连间隔（毫秒），IMSConfig.DEFAULT_RECONNECT_INTERVAL
     */
    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    public int getForegroundHeartbeatInterval() {
        return foregroundHeartbeatInterval;
    }

    public int getBackgroundHeartbeatInterval() {
        return backgroundHeartbeatInterval;
    }

    /**
     * 消息重发次数，IMSConfig.DEFAULT_RESEND_COUNT
     */
    public int getResendCount() {
        return resendCount;
    }

    public int getResendInterval() {
        return resendInterval;
    }

    /**
     * Returns the stored list itself; edits by a caller change these options and the builder's
     * list too.
     */
    public ArrayList<String> getServerList() {
        return serverList;
    }

    /**
     * Null when the builder never got a heartbeat message.
     */
    public AppMessage getHeartbeatMsg() {
        return heartbeatMsg;
    }

    /**
     * Unset values take the defaults of IMSConfig; the server list starts empty.
     */
    public static class Builder {
        /**
         * The three defaults are the Netty, WebSocket and Protobuf combination that IMSKit.init
         * accepts, so a builder that leaves them alone passes that check.
         */
        private ImplementationMode implementationMode = ImplementationMode.Netty;
        private CommunicationProtocol communicationProtocol = CommunicationProtocol.WebSocket;
        private TransportProtocol transportProtocol = TransportProtocol.Protobuf;
        /**
         * connectTimeout, reconnectInterval and resendCount have no setter, so every built
         * IMSOptions carries the IMSConfig default for them.
         */
        private int connectTimeout = IMSConfig.DEFAULT_CONNECT_TIMEOUT;
        private int reconnectInterval = IMSConfig.DEFAULT_RECONNECT_INTERVAL;
        private int reconnectCount = IMSConfig.DEFAULT_RECONNECT_COUNT;
        private int foregroundHeartbeatInterval = IMSConfig.DEFAULT_HEARTBEAT_INTERVAL_FOREGROUND;
        private int backgroundHeartbeatInterval = IMSConfig.DEFAULT_HEARTBEAT_INTERVAL_BACKGROUND;
        private int resendCount = IMSConfig.DEFAULT_RESEND_COUNT;
        private int resendInterval = IMSConfig.DEFAULT_RESEND_INTERVAL;
        /**
         * Each Builder starts with its own empty list, so options built without setServerList have
         * an empty list rather than null.
         */
        private ArrayList<String> serverList = new ArrayList<>();
        private AppMessage heartbeatMsg;

        public Builder() {
        }

        /**
         * None of the setters checks its argument: null enums, zero or negative counts and
         * intervals, or a null list are stored as given; a null mode then fails IMSKit.init's
         * check.
         */
        public Builder setImplementationMode(ImplementationMode implementationMode) {
            this.implementationMode = implementationMode;
            return this;
        }

        public Builder setCommunicationProtocol(CommunicationProtocol communicationProtocol) {
            this.communicationProtocol = communicationProtocol;
            return this;
        }

        public Builder setTransportProtocol(TransportProtocol transportProtocol) {
            this.transportProtocol = transportProtocol;
            return this;
        }

        public Builder setReconnectCount(int reconnectCount) {
            this.reconnectCount = reconnectCount;
            return this;
        }

        /**
         * The foreground and background heartbeat intervals are set separately, and each defaults
         * to its own IMSConfig constant.
         */
        public Builder setForegroundHeartbeatInterval(int foregroundHeartbeatInterval) {
            this.foregroundHeartbeatInterval = foregroundHeartbeatInterval;
            return this;
        }

        public Builder setBackgroundHeartbeatInterval(int backgroundHeartbeatInterval) {
            this.backgroundHeartbeatInterval = backgroundHeartbeatInterval;
            return this;
        }

        public Builder setResendInterval(int resendInterval) {
            this.resendInterval = resendInterval;
            return this;
        }

        /**
         * Replaces the list rather than adding to it and keeps the caller's reference, so later
         * edits to that list reach the built options.
         */
        public Builder setServerList(ArrayList<String> serverList) {
            this.serverList = serverList;
            return this;
        }

        public Builder setHeartBeatMsg(AppMessage heartbeatMsg) {
            this.heartbeatMsg = heartbeatMsg;
            return this;
        }

        /**
         * Can be called repeatedly; every IMSOptions from one builder shares that builder's
         * serverList and heartbeatMsg objects.
         */
        public IMSOptions build() {
            return new IMSOptions(this);
        }
    }
}
