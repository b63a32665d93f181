/*
 * Names the two wire protocols a connection can use: TCP or WebSocket.
 */
package com.belletor.kulaims.config;

public enum CommunicationProtocol {
    /**
     * TCP协议
     * WebSocket协议
     */
    TCP,WebSocket
}
