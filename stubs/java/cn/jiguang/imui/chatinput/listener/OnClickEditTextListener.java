// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.chatinput.listener;

/** A touch on the text input. */
public interface OnClickEditTextListener {

    void onTouchEditText();
}
