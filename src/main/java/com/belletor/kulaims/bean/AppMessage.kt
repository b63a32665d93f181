/*
 * Defines one message envelope and the enums that give its integer codes a meaning. The envelope
 * holds header fields, a content length and an untyped content payload. Each new instance gets a
 * fresh random UUID string as traceId and the current time in milliseconds as timestamp, so
 * callers need not set either. responseSuccess checks a response code against
 * ResponseState.SUCCESS.
 */
package com.belletor.kulaims.bean

import java.util.UUID

class AppMessage {
    /** 魔数 预留字段 **/
    var magicNum : Int = 6832
    /** 协议版本号 **/
    var version : String? = "1.0.0"
    /** 序列化方式 暂定 Protobuf proto **/
    var serializeType : String? = "proto"
    /** 追踪id  **/
    var traceId : String = UUID.randomUUID().toString()
    /** 消息追踪类型 请求类型 **/
    var traceType : Int = 0
    /** 服务器端响应码  **/
    var code : Int = 0
    /** 服务器端响应消息  **/
    var message : String?= null
    /** 消息内容长度 **/
    var contentLength : Int = 0
    /** 消息内容  **/
    var content : Any ?= null
    /** 消息戳  **/
    var timestamp : Long = System.currentTimeMillis()


    /**
     * Compares the code passed in, not this message's own code field, with SUCCESS: 200 gives
     * true, while 0, the field's default, gives false.
     */
    fun responseSuccess(code: Int): Boolean {
        /** success code == 200  */
        return code == ResponseState.SUCCESS.value
    }

    override fun toString(): String {
        return "AppMessage(magicNum=$magicNum, version=$version, serializeType=$serializeType, traceId=$traceId, traceType=$traceType, code=$code, message=$message, contentLength=$contentLength, content=$content, timestamp=$timestamp)"
    }

    /** 通信请求跟踪类型   */
    enum class TraceType(val value: Int){
        /** 心跳  */
        HEARTBEAT(0),
        /** 会话  */
        CONVERSATION(1),
        /** 查询会话列表  */
        QUERY_CHAT_LIST(2),
        /** 发送普通消息 */
        SEND_MSG(3),
        /** 消息查询 */
        QUERY_MSG_BY_ID(4),
        /** 消息回执 */
        MSG_READ_RECEIPT(6),
        /** 消息推送 */
        PUSH(7),
        /** 消息删除回话列表 */
        DEL_CONVERSATION(8),
        /** 创建单人会话 */
        CREATE_SINGLE_CONVERSATION(9),
        /** 客服消息回执 */
        CUSTOMER_SERVICE_MSG_READ_RECEIPT(17),
        /** 客服消息查询 */
        CUSTOMER_SERVICE_QUERY_MSG_BY_ID(18),
        /**
         * Values here continue at 19 to 21 with no comments of their own; only their names and
         * numbers are defined.
         */
        CUSTOMER_SERVICE_SEND_MSG(19),
        CUSTOMER_SERVICE_CREATE_CONVERSATION(20),
        CUSTOMER_SERVICE_QUERY_CHAT(21),


        /**
         * Custom types start at 10000. Because 5 and 11 to 16 are skipped, the ordinal equals the
         * value only for the first five entries, so map a received number by value, not by
         * ordinal.
         */
        CUSTOM_TRACE_TYPE_SYSTEM_MSG(10000),
        CUSTOM_TRACE_TYPE_ORDER_MSG(10001),
        CUSTOM_TRACE_TYPE_DEVICE_MSG(10002),
        CUSTOM_TRACE_TYPE_OFFICIAL_MSG(10003),
        CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG(10004),
        CUSTOM_TRACE_TYPE_EMERGENT_MSG(10005);
    }

    /** 消息内容类型   */
    enum class MsgContentType(val value: Int){
        /** 普通消文本消息  */
        TEXT(1),
        /** 语音消息  */
        VOICE(2),
        /** 图片消息  */
        IMAGE(3),
        /** 视频消息  */
        VIDEO(4),
       /** 文件消息  */
        FILE(8),
        /** 自定义消息  */
        CUSTOM(6)
    }

    /** 通信会话类型  */
    enum class SessionType(val value:Int){
        /** 单人会话  */
        SINGLE(1),
        /** 群聊会话  */
        GROUP(2),
        /** 单人客服会话  */
        CUSTOMER_SERVICE(3),
        /** 自定义会话  */
        CUSTOM(4)
    }
    /** 通信响应状态  */
    enum class ResponseState(val value:Int){
        /** 成功  */
        SUCCESS(200);
    }

}
