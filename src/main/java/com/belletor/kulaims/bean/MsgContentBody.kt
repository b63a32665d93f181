/*
 * Holds message body data: sender and receiver identity, session ids, payload text and counters.
 * It can also carry one SessionBean or a list of them. SessionBean describes a conversation and
 * nests its last message as LastMessageBean, and SessionMarkType supplies string tags for
 * system-style sessions. Every field is mutable and nullable, defaulting to zero or null.
 */
package com.belletor.kulaims.bean

class MsgContentBody{
    /** 消息主体 创建时间戳  */
    var createTimeStamp : Long ?= 0L
    /** 消息主体 消息发送方头像 url  */
    var fromHeadImg : String ?= null
    /** 消息主体 消息发送方id  */
    var fromId : String ?= null
    /** 消息主体 消息发送方昵称  */
    var fromNickname : String ?= null
    /** 消息主体 消息id  */
    var id : String ?= null
    /** 消息主体 会话id  */
    var sessionId : String ?= null
    /** 消息主体 会话消息id   */
    var sessionMessageId : String ?= null
    /** 消息主体 消息接收方头像 url */
    var toHeadImage : String ?= null
    /** 消息主体 消息接收方id   */
    var toId : String ?= null
    /** 消息主体 消息接收会话id  */
    var toSessionId : String ?= null
    /** 消息主体 消息接收方昵称  */
    var toNickname : String ?= null
    /** 消息主体 消息接收用户性别   */
    var toSex : Int ?= 0
    /* 消息内容 或者相关数据字段 */
    var payload : String ?= null
    /**
     * type and messageIndex default to 0, but totalUnreadCount defaults to null, so an absent
     * count can be told apart from a count of zero.
     */
    var type : Int ?= 0
    var messageIndex : Int ?= 0
    var totalUnreadCount : Int ?= null

    /* 会话列表数据集 */
    var sessionVOS: ArrayList<SessionBean>?= null
    var session: SessionBean?= null

    override fun toString(): String {
        // The string leaves out totalUnreadCount and session, so logs show neither.
        return "MsgContentBody(createTimeStamp=$createTimeStamp, fromHeadImg=$fromHeadImg, fromId=$fromId, fromNickname=$fromNickname, id=$id, sessionId=$sessionId, sessionMessageId=$sessionMessageId, toHeadImage=$toHeadImage, toId=$toId, toSessionId=$toSessionId, toNickname=$toNickname, toSex=$toSex, payload=$payload, type=$type, messageIndex=$messageIndex, sessionVOS=$sessionVOS)"
    }

    /**
     * One conversation entry. lastMessage starts as null and unreadCount as 0, so code reading an
     * entry must handle a missing last message.
     */
    class SessionBean{
        var fromAvatar : String ?= null
        var fromId : String ?= null
        var fromNickname : String ?= null
        var id : String ?= null
        var lastMessage : LastMessageBean ?= null
        var sessionId : String ?= null
        var sysId : String ?= null
        var systemId : String ?= null
        var type : Int ?= 0
        var updateTimeStamp : Long ?= 0L
        var unreadCount : Int ?= 0
        var systemSessionMark : String ? =null

        override fun toString(): String {
            // Leaves out lastMessage, sessionId, unreadCount and systemSessionMark.
            return "SessionBean(fromAvatar=$fromAvatar, fromId=$fromId, fromNickname=$fromNickname, id=$id, sysId=$sysId, systemId=$systemId, type=$type, updateTimeStamp=$updateTimeStamp)"
        }

        /**
         * The message stored in lastMessage. Unlike MsgContentBody, its messageIndex and type
         * default to null rather than 0.
         */
        class LastMessageBean{
            var createTimeStamp : Long ?= 0L
            var fromId : String ?= null
            var id : String ?= null
            var messageIndex : Int ?= null
            var sessionId : String ?= null
            var type : Int ?= null
            var payload : String ?= null
            var systemSessionMark : String ? =null
            override fun toString(): String {
                // systemSessionMark is not included in this output.
                return "LastMessageBean(createTimeStamp=$createTimeStamp, fromId=$fromId, id=$id, messageIndex=$messageIndex, sessionId=$sessionId, type=$type, payload=$payload)"
            }
        }
    }
    /**
     * Three constants hold strings that differ from their names: OFFICIAL is "POWER", PREFERENTIAL
     * is "PIAN" and EMERGENT is "URGENT". A received mark must therefore be matched against value,
     * not against the enum name.
     */
    enum class SessionMarkType(val value:String){
        /** 系统消息标志  */
        SYSTEM("SYSTEM"),
        /** 设备消息标志  */
        EQUIPMENT("EQUIPMENT"),
        /** 订单消息标志  */
        ORDER("ORDER"),
        /** 官方通告标志  */
        OFFICIAL("POWER"),
        /** 优惠消息标志  */
        PREFERENTIAL("PIAN"),
        /** 紧急通告标志  */
        EMERGENT("URGENT");
    }
}
