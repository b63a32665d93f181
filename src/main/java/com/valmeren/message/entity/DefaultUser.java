package com.valmeren.message.entity;

import cn.jiguang.imui.commons.models.IUser;

/**
 * The author of a chat message: id, nickname and avatar as stored with the message.
 */
public class DefaultUser implements IUser {

    private final String id;
    private final String displayName;
    private final String avatar;

    public DefaultUser(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
