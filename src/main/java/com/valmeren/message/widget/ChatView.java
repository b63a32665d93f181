/*
 * Wraps the chat screen's root layout: initModule looks up the input view, the message list and
 * the refresh layout, and the other methods pass listeners, the menu height, the record and
 * capture file locations and the adapter on to those views. Those fields stay null until
 * initModule runs, so it must come first. onSizeChanged passes each size change to the size
 * listener and turns height changes into keyboard states.
 */
package com.valmeren.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valmeren.message.R;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnClickEditTextListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;

/**
 * Root of the chat screen (layout_chat): the message list in a pull-down refresh layout above the
 * chat input. It reports its size changes, and from them the keyboard state: -1 when the view
 * grows back (keyboard hidden), -3 when it shrinks (keyboard shown).
 */
public class ChatView extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public interface OnKeyboardChangedListener {
        void onKeyBoardStateChanged(int state);
    }

    private ChatInputView mChatInput;
    private MessageList mMsgList;
    private SmartRefreshLayout mRefreshLayout;
    private OnSizeChangedListener mSizeChangedListener;
    private OnKeyboardChangedListener mKeyboardChangedListener;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this once the layout's children exist. findViewById searches only this view's own
     * subtree, so the three ids must lie inside it.
     */
    public void initModule() {
        mChatInput = findViewById(R.id.chat_input);
        mMsgList = findViewById(R.id.msg_list);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedListener != null) mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so that pass reports no keyboard state, and a change in
        // width alone (h equal to oldh) is skipped as well. Example: a height change from 1920 to
        // 1100 reports -3, and 1100 back to 1920 reports -1.
        if (mKeyboardChangedListener != null && oldh != 0 && h != oldh) {
            mKeyboardChangedListener.onKeyBoardStateChanged(h > oldh ? -1 : -3);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    public void setKeyboardChangedListener(OnKeyboardChangedListener listener) {
        mKeyboardChangedListener = listener;
    }

    /**
     * Null until initModule has run.
     */
    public ChatInputView getChatInputView() {
        return mChatInput;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        mChatInput.setMenuClickListener(listener);
    }

    /**
     * This and the other setters below forward to a looked-up view, so they throw a
     * NullPointerException if initModule has not run.
     */
    public void setMenuHeight(int height) {
        mChatInput.setMenuContainerHeight(height);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mChatInput.setRecordVoiceListener(listener);
    }

    public void setRecordVoiceFile(String dir, String name) {
        mChatInput.setRecordVoiceFile(dir, name);
    }

    public void setCameraCaptureFile(String dir, String name) {
        mChatInput.setCameraCaptureFile(dir, name);
    }

    public void setOnCameraCallbackListener(OnCameraCallbackListener listener) {
        mChatInput.setOnCameraCallbackListener(listener);
    }

    public void setOnTouchEditTextListener(OnClickEditTextListener listener) {
        mChatInput.setOnClickEditTextListener(listener);
    }

    public void setAdapter(MsgListAdapter<?> adapter) {
        mMsgList.setAdapter(adapter);
    }
}
