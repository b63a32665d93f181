// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.chatinput.listener;

import java.util.List;

import cn.jiguang.imui.chatinput.model.FileItem;

/** Clicks in the chat input's menu bar. */
public interface OnMenuClickListener {

    /** @return true when the text was taken, and the input is cleared */
    boolean onSendTextMessage(CharSequence input);

    void onSendFiles(List<FileItem> list);

    void switchToMicrophoneMode();

    void switchToGalleryMode();

    void switchToCameraMode();

    void onSelectFile();
}
