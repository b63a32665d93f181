// Status of the IM long connection, as returned by IMSInterface.getConnectStatus().
package com.belletor.kulaims.config;

public enum IMSConnectStatus {
    /**
     * 未连接
     * 连接中
     * 连接成功
     * 连接失败
     */
    Unconnected, Connecting, Connected, ConnectFailed
}
