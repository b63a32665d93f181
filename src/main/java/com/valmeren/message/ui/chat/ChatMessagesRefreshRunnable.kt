/*
 * Swaps the adapter's entire message list for the given messages and scrolls to position 0; each
 * step is skipped if the activity's adapter is null.
 */
package com.valmeren.message.ui.chat

import cn.jiguang.imui.messages.MsgListAdapter
import com.valmeren.message.entity.MyMessage

/**
 * 设置聊天消息的线程
 */
class ChatMessagesRefreshRunnable(
    private val activity: ChatActivity,
    private val messages: ArrayList<MyMessage>
) : Runnable {
    override fun run() {
        activity.mAdapter?.clear()
        activity.mAdapter?.notifyDataSetChanged()
        activity.mAdapter?.addToEnd(messages)
        activity.mAdapter?.layoutManager?.scrollToPosition(0)
    }
}
