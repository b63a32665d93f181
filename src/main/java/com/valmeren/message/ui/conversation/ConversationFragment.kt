/*
 * Keeps the conversation list and the unread total in step. Each ViewModel emission (a new list,
 * an empty result or one changed row) updates the adapter and then recounts, and the listener
 * receives unreadCount. The list reloads on every resume. IM events from CEventCenter either
 * refresh one session after a read receipt or reload everything. Listening starts in getData and
 * stops in onDestroy.
 */
package com.valmeren.message.ui.conversation

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.event.CEventCenter
import com.belletor.kulaims.event.I_CEventListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.valmeren.message.R
import com.valmeren.message.base.BaseVmFragment
import com.valmeren.message.ui.chat.ChatActivity
import java.text.SimpleDateFormat

/**
 * The conversation list: the local conversations, then the server's (CONVERSATION request), with
 * their unread counts; the total goes to the host through [OnEventListener]. A tap opens the chat
 * (single and customer-service conversations) or the system-message list; a long press deletes.
 */
class ConversationFragment : BaseVmFragment(), I_CEventListener {

    interface OnEventListener {
        fun onResultUnreadCount(count: Int)
    }

    private val mViewModel by lazy { ViewModelProvider(this).get(ConversationViewModel::class.java) }
    private var mListener: OnEventListener? = null
    /**
     * Default-locale month-day and time, for example 03-07 14:05; used only inside convert.
     */
    private val sdf = SimpleDateFormat("MM-dd HH:mm")

    /**
     * Built with the fragment rather than its view, so the adapter and its data outlive the view.
     */
    private val mAdapter = object : BaseQuickAdapter<ConversationInfo, BaseViewHolder>(R.layout.item_conversation) {
        override fun convert(holder: BaseViewHolder, item: ConversationInfo) {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_content, item.lastMsgText)
            holder.setText(R.id.tv_time, item.lastTimestamp?.let { sdf.format(it) })
            holder.setText(R.id.tv_tip, item.tip.toString())
            // A zero or negative tip hides the badge, although its text is still set.
            holder.setGone(R.id.tv_tip, item.tip <= 0)
            Glide.with(holder.itemView).load(item.fromAvatar).placeholder(R.drawable.aurora_headicon_default)
                .into(holder.getView(R.id.iv_avatar))
        }
    }

    fun setOnEventListener(listener: OnEventListener) {
        mListener = listener
    }

    /** 全部标记为已读 */
    fun clearUnreadFlag() {
        // Clears on the ViewModel side, zeroes every loaded row, then reports 0 directly because
        // every tip is now zero.
        mViewModel.clearUnread()
        mAdapter.data.forEach { it.tip = 0 }
        mAdapter.notifyDataSetChanged()
        mViewModel.queryUnreadCount(0)
    }

    override fun getLayoutId(): Int = R.layout.fragment_conversation

    override fun createObserver() {
        mViewModel.conversationListLiveData.observe(this) {
            mAdapter.setList(it)
            countUnread()
        }
        mViewModel.setEmptyView.observe(this) {
            mAdapter.setList(null)
            UIHelper.setEmptyView(mAdapter)
            countUnread()
        }
        mViewModel.updatePosition.observe(this) {
            mAdapter.notifyItemChanged(it)
            countUnread()
        }
        mViewModel.unreadCount.observe(this) { mListener?.onResultUnreadCount(it) }
    }

    private fun countUnread() {
        // Sums the tips of the loaded rows, for example 2, 0 and 5 give 7; it is called after
        // every change to the list.
        mViewModel.queryUnreadCount(mAdapter.data.sumOf { it.tip })
    }

    override fun getData() {
        // Looked up through view, so nothing is attached if the fragment has no view yet.
        view?.findViewById<RecyclerView>(R.id.rv_conversation)?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val conversation = mAdapter.data[position]
            // Trace types at or above the system-message value open the routed message list, and
            // all lower ones open ChatActivity; both receive the conversation under the key
            // conversation.
            if (conversation.traceType >= AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value) {
                ARouter.getInstance().build("/message/messageList").withSerializable("conversation", conversation).navigation()
            } else {
                startActivity(Intent(requireContext(), ChatActivity::class.java).putExtra("conversation", conversation))
            }
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val conversation = mAdapter.data[position]
            AlertDialog.Builder(requireContext()).setMessage("删除该会话？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除") { _, _ ->
                    mViewModel.requestDeleteConversation(conversation)
                    // The row is removed from the list at once, without waiting for the delete
                    // request, and then the unread total is recounted.
                    mAdapter.remove(conversation)
                    countUnread()
                }.show()
            // Returning true consumes the long press.
            true
        }
        CEventCenter.registerEventListener(this, arrayOf("CHAT_CONVERSATION", "CHAT_PUSH", "CHAT_MSG_READ_RECEIPT"))
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getConversation()
    }

    override fun onCEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        // The event is not handled on the calling thread but posted through PosterHandler, where
        // the ViewModel calls run.
        PosterHandler.getInstance()?.post {
            // A read receipt carries the session id as a String in obj; any other topic reloads
            // the whole list.
            if (topic == "CHAT_MSG_READ_RECEIPT") mViewModel.notifyConversationBySessionId(obj as String)
            else mViewModel.loadConversationData()
        }
    }

    override fun onDestroy() {
        // Stops the IM events before super tears the fragment down, pairing the registration in
        // getData.
        CEventCenter.unregisterEventListener(this)
        super.onDestroy()
    }
}
