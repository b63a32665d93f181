// One chat message row of a session's raw table "msg_<sessionId>" (not a Room entity): the columns DBManager reads and writes.
package com.belletor.kulaims.database;

/**
 * A Java bean, so Kotlin callers see platform types: fields may be null-checked or passed on as
 * non-null as each caller needs.
 */
public class ChatInfo {
    /**
     * Boxed so a row without an _id yet can hold null; the int fields below cannot, and read as 0
     * until set.
     */
    private Long id;//_id 主键
    /**
     * Also boxed: null until set, and unboxing it into a long then throws NullPointerException.
     */
    private Long timeStamp;//消息时间
    private String fromId;
    private String fromNickname;
    private String fromAvatar;
    private String toId;
    private String toNickname;
    private String toAvatar;
    private String originTraceId;//发送请求的traceId
    private int originTraceType;
    private int messageIndex;//服务端消息序号
    private int readFlag;
    private String content;//消息内容 JSON
    private int type;//MsgContentType
    /**
     * A new ChatInfo therefore starts with receiver 0 and state 0, a message sent by self and
     * still sending, from the int defaults alone.
     */
    private int receiver;//0 自己发送 1 接收
    private int state;//0 发送中 1 成功 2 失败
    private String sessionId;
    private String extra;

    /**
     * No-arg constructor only; every field is filled through its setter.
     */
    public ChatInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May return null; Kotlin sees a platform type, so using an unset value as non-null throws
     * there.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public String getOriginTraceId() {
        return originTraceId;
    }

    public void setOriginTraceId(String originTraceId) {
        this.originTraceId = originTraceId;
    }

    public int getOriginTraceType() {
        return originTraceType;
    }

    public void setOriginTraceType(int originTraceType) {
        this.originTraceType = originTraceType;
    }

    /**
     * Returns 0 for an unset index, so 0 cannot be told apart from a stored index of 0.
     */
    public int getMessageIndex() {
        return messageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * Returns the stored JSON text unchanged; nothing here parses or checks it.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReceiver() {
        return receiver;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    /**
     * Holds the raw state code with no range check; values outside 0 to 2 are stored as given.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Leaves out fromAvatar, toNickname, toAvatar and content, so a logged row never prints the
     * message body or avatar links.
     */
    @Override
    public String toString() {
        // Null string fields print as 'null' inside the quotes, which looks the same as the text
        // null.
        return "ChatInfo{" +
                "id=" + id +
                ", timeStamp=" + timeStamp +
                ", fromId='" + fromId + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", toId='" + toId + '\'' +
                ", originTraceId='" + originTraceId + '\'' +
                ", originTraceType=" + originTraceType +
                ", messageIndex=" + messageIndex +
                ", readFlag=" + readFlag +
                ", type=" + type +
                ", receiver=" + receiver +
                ", state=" + state +
                ", sessionId='" + sessionId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
