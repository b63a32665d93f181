/*
 * Names the two payload encodings for messages: Protobuf or JSON.
 */
package com.belletor.kulaims.config;

public enum TransportProtocol {
    /**
     * protobuf传输协议
     * JSON传输协议
     */
    Protobuf,Json
}
