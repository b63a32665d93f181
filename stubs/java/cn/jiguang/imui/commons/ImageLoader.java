// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

/** Loads avatars and pictures into the message list's image views; the app supplies it. */
public interface ImageLoader {

    void loadAvatarImage(ImageView avatarImageView, String avatarPic);

    void loadAvatarImage(ImageView avatarImageView, String avatarPic, Boolean isSender);

    void loadImage(ImageView imageView, String string);
}
