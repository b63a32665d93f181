/*
 * Holds one chat row for the imui list. The IMessage getters read plain fields filled through
 * setters, while the message id and the send status are derived. getFromUser and getUserInfo share
 * one user field. The class does no checking, and each field keeps its Java default until it is
 * set.
 */
package com.valmeren.message.entity;

import java.util.UUID;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

/**
 * A chat row as the chat screen shows it. state is the stored send state (0 sending, 1 sent,
 * 2 failed); duration is seconds for voice, milliseconds for video and the byte size for files.
 */
public class MyMessage implements IMessage {

    /**
     * Each instance gets a fresh random UUID that is unrelated to the stored id, so two objects
     * built from the same stored row have different msgIds.
     */
    private final String msgId = UUID.randomUUID().toString();
    private long id;
    private String text;
    private MessageType type;
    private String timeString;
    private String mediaFilePath;
    private long duration;
    private String thumbnail;
    /**
     * Also returned by getFromUser, so setUserInfo sets the author of the message.
     */
    private IUser userInfo;
    private String sessionId;
    private int messageIndex;
    private String originTraceId;
    private String extra;
    private int state;

    /**
     * Leaves text and type null until they are set.
     */
    public MyMessage() {
    }

    public MyMessage(String text, MessageType type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public IUser getFromUser() {
        return userInfo;
    }

    @Override
    public MessageStatus getMessageStatus() {
        // A new object has state 0 and reads as sending. Any state other than 0 or 2 reads as
        // sent: 1 does, and so would an unknown 3.
        return state == 0 ? MessageStatus.SEND_GOING : state == 2 ? MessageStatus.SEND_FAILED : MessageStatus.SEND_SUCCEED;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    @Override public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    @Override public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
    @Override public String getTimeString() { return timeString; }
    public void setTimeString(String timeString) { this.timeString = timeString; }
    @Override public String getMediaFilePath() { return mediaFilePath; }
    public void setMediaFilePath(String mediaFilePath) { this.mediaFilePath = mediaFilePath; }
    @Override public long getDuration() { return duration; }
    /**
     * The unit of duration depends on type, so code that reads it must check getType first.
     */
    public void setDuration(long duration) { this.duration = duration; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public IUser getUserInfo() { return userInfo; }
    public void setUserInfo(IUser userInfo) { this.userInfo = userInfo; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public int getMessageIndex() { return messageIndex; }
    public void setMessageIndex(int messageIndex) { this.messageIndex = messageIndex; }
    public String getOriginTraceId() { return originTraceId; }
    public void setOriginTraceId(String originTraceId) { this.originTraceId = originTraceId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
