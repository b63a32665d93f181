/*
 * Shows the messages of one conversation passed in the intent under the key "conversation". onInit
 * registers the observers, asks MessageListViewModel for the local messages, and sends a read
 * receipt when the conversation still has unread messages. Clicks on system-type rows open a web
 * page, a route or a message detail screen, depending on the message's jump method.
 */
package com.valmeren.message.ui.messagelist

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.MessageBean
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.message.R
import com.valmeren.message.entity.MessageListBean
import com.alibaba.android.arouter.launcher.ARouter

class MessageListActivity : BaseActivity() {

    private val mViewModel by viewModels<MessageListViewModel>()
    private val mAdapter by lazy { MessageListAdapter() }

    /**
     * Set only when the intent carries a conversation, and stays null otherwise.
     */
    private var mConversation : ConversationInfo? = null

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(layoutResID = R.layout.layout_data_list_message)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        createObserver()

        // 获取 传递过来的会话
        intent.getSerializableExtra("conversation")?.let {
            mConversation = it as ConversationInfo
            LogUtils.d("conversation"+mConversation.toString())

            // 根据会话内容查询本地消息内容
            mViewModel.queryLocalMsg(mConversation!!)

            // As in ConversationRepository.clearUnread, a tip above zero means unread messages:
            // tip 3 triggers msgRead, while tip 0 skips it.
            if(mConversation!!.tip > 0){ // todo 一个窗口打开，该窗口接收消息，需要进行已读处理
                mViewModel.msgRead(mConversation!!.sessionId,mConversation!!)
            }
            appbarBinding?.tvTitle?.setText(mConversation?.title)
        }

        // Both lookups find the same RecyclerView, and if the layout lacks it, the null-checked
        // calls skip setup without error.
        findViewById<RecyclerView>(R.id.recycler_view_list)?.layoutManager = LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.recycler_view_list)?.adapter = mAdapter


    }

    private fun createObserver() {
        mViewModel.mData.observe(this) {
            mAdapter.setList(it)
            // item点击事件，跳转处理
            mAdapter.setOnItemClickListener { adapter, view, position ->
                // notification 类型 跳转处理
                if (mAdapter.getItemViewType(position) == MessageListAdapter.ItemType.SYSTEM.value) {
                    // Only rows of SYSTEM type reach this cast, and clicks on other item types do
                    // nothing.
                    val listBean = mAdapter.data[position] as MessageListBean
                    when (listBean.data?.jumpMethod) {
                        MessageBean.MsgMethodType.LINK.value -> { // 网页跳转
                            if(!listBean.data?.jumpUrl.isNullOrEmpty()){
                                ARouter.getInstance().build("/base/webActivity").withString("title","系统通知")
                                    .withSerializable("url",listBean.data!!.jumpUrl).navigation()
                            }
                        }
                        MessageBean.MsgMethodType.ROUT.value -> { //路由 跳转
                            if (!listBean.data?.jumpUrl.isNullOrEmpty()) {
                                val jumpUrl = listBean.data?.jumpUrl!!
                                // Only paths starting with '/' are routed: "/main/home" goes to
                                // RouteUtil, while "main/home" is dropped.
                                if(jumpUrl[0] == '/') {
                                    RouteUtil.jump(jumpUrl)
                                }
                            }
                        }
                        MessageBean.MsgMethodType.HTML.value -> {
                            // html 跳转
                            if(!listBean.data?.jumpUrl.isNullOrEmpty()){
                                // The detail screen gets the whole message plus its jumpUrl as the
                                // body.
                                ARouter.getInstance().build("/message/messageDetail")
                                    .withSerializable("msgData",listBean.data)
                                    .withString("title","系统通知")
                                    .withSerializable("body",listBean.data!!.jumpUrl).navigation()
                            }
                        }
                    }
                }
            }
        }

        mViewModel.setEmptyView.observe(this) {
            // Existing rows are dropped before the empty view is shown, and notifyDataSetChanged
            // redraws the cleared list.
            mAdapter.data.clear()
            UIHelper.setEmptyView(mAdapter)
            mAdapter.notifyDataSetChanged()
        }
    }
}
