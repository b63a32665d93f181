// Connection-status callbacks of the IM long connection (connecting, connected, failed, channel up/down).
package com.belletor.kulaims.listener;

public interface IMSConnectStatusListener {

    /**
     * 未连接
     */
    void onUnconnected();

    /**
     * 连接中
     */
    void onConnecting();

    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 连接失败
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void onConnectFailed(int errCode, String errMsg);

    /**
     * 通道断开（channelInactive）
     */
    void onChannelInActive();

    /**
     * 通道可用（channelActive）
     */
    void onChannelActive();
}
