package com.belletor.kulaims.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class ConversationInfo implements Serializable {
    /**
     * Fixed, so serialized objects keep matching this class after it is recompiled; changing the
     * value makes older serialized objects fail to deserialize.
     */
    static final long serialVersionUID = 42L;
    /**
     * Long rather than long, so a new object has a null id. The insert binds it as NULL and SQLite
     * assigns a key, but insertConversationInfo returns nothing and does not set that key on the
     * object.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;//db主键
    private Long lastTimestamp;//最后通讯时间
    private String lastMsgText;//最后一条消息内容
    /**
     * Primitive int fields start at 0 and are always stored as numbers, never NULL; this also
     * holds for traceType and tip.
     */
    private int lastMsgType;//最后一条消息类型
    private int traceType;//通讯群或者用户标识
    private String sessionId;//群或用户id
    private String fromId;//消息输出源id
    private String fromNickname;//消息输出源名称
    private String fromAvatar;//消息输出源头像
    private String title;//消息数据对象名称（如：用户、群名称）
    /**
     * A full-row update writes this count along with every other column, so it must be set
     * correctly before updateConversationRead or updateConversationInfo is called.
     */
    private int tip;//未读数量
    private String msgTabName;//该消息分别于哪一级菜单
    private String flag;//第二维度菜单标识
    private String noteName;//该消息自定义备注
    private String extra;//额外标识

    public ConversationInfo() {
    }

    /**
     * Lists all 15 fields. String fields appear in single quotes, while Long and int fields appear
     * bare, and a null prints as null.
     */
    @Override
    public String toString() {
        return "ConversationInfo{" +
                "id=" + id +
                ", lastTimestamp=" + lastTimestamp +
                ", lastMsgText='" + lastMsgText + '\'' +
                ", lastMsgType=" + lastMsgType +
                ", traceType=" + traceType +
                ", sessionId='" + sessionId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", title='" + title + '\'' +
                ", tip=" + tip +
                ", msgTabName='" + msgTabName + '\'' +
                ", flag='" + flag + '\'' +
                ", noteName='" + noteName + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(Long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public String getLastMsgText() {
        return lastMsgText;
    }

    public void setLastMsgText(String lastMsgText) {
        this.lastMsgText = lastMsgText;
    }

    public int getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(int lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public int getTraceType() {
        return traceType;
    }

    public void setTraceType(int traceType) {
        this.traceType = traceType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public String getMsgTabName() {
        return msgTabName;
    }

    public void setMsgTabName(String msgTabName) {
        this.msgTabName = msgTabName;
    }
}
