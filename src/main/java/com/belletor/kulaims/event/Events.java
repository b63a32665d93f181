/*
 * Holds the string keys of the IM client's events, in messaging, chat, conversation and
 * customer-service sections. Each key is a public static final String, and every value in this
 * class is distinct.
 */
package com.belletor.kulaims.event;

public class Events {
    ////////////////////////////////////////////////IMS///////////////////////////////////////////////
    /**
     * push the message
     */
    public static final String CHAT_PUSH = "CHAT_PUSH";
    /**
     * send the message
     */
    public static final String CHAT_SEND_MSG = "CHAT_SEND_MSG";
    /**
     * Key for the response to a CHAT_SEND_MSG send.
     */
    public static final String CHAT_SEND_MSG_RESPONSE = "CHAT_SEND_MSG_RESPONSE";
    /**
     * connection event
     */
    public static final String CHAT_CONNECT_EVENT = "connect_event";
    /**
     * response
     */
    public static final String CHAT_REQUEST_RESPONSE = "CHAT_REQUEST_RESPONSE";
    public static final String CHAT_SINGLE_MESSAGE = "CHAT_SINGLE_MESSAGE";
    /**
     * This value is also lowercase ("chat_group_message") rather than the constant name.
     */
    public static final String CHAT_GROUP_MESSAGE = "chat_group_message";
    /**
     * request failed
     */
    public static final String CHAT_REQUEST_SEND_FAIL = "CHAT_REQUEST_SEND_FAIL";

    ///////////////////////////////////////chat/////////////////////////////////////////////////////
    public static final String CHAT_MSG_READ_RECEIPT = "CHAT_MSG_READ_RECEIPT";
    public static final String CHAT_QUERY_CHAT_LIST = "CHAT_QUERY_CHAT_LIST";
    public static final String CHAT_CREATE_SINGLE_CONVERSATION = "CHAT_CREATE_SINGLE_CONVERSATION";

    //////////////////////////////////////conversation/////////////////////////////////////////////////
    public static final String CHAT_CONVERSATION = "CHAT_CONVERSATION";
    public static final String CHAT_DEL_CONVERSATION = "CHAT_DEL_CONVERSATION";

    ////////////////////////////////////customer service//////////////////////////////////////////////
    public static final String CHAT_CUSTOMER_SERVICE_SEND_MSG = "CHAT_CUSTOMER_SERVICE_SEND_MSG";
    /**
     * The value lacks the CHAT_ prefix that the constant name carries.
     */
    public static final String CHAT_CUSTOMER_SERVICE_QUERY_CHAT = "CUSTOMER_SERVICE_QUERY_CHAT";
    public static final String CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION = "CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION";

}
