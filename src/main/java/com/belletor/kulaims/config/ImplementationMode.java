package com.belletor.kulaims.config;

/**
 * Selects the socket implementation: Netty, Nio or Mina.
 */
public enum ImplementationMode {
    /**
     * Netty实现
     * Java NIO实现
     * MINA实现
     */
    Netty,Nio,Mina
}
