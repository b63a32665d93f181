/*
 * Loads up to 500 stored records for one conversation on the IO dispatcher and parses each
 * record's JSON content into a MessageBean. Each bean is wrapped as a list item whose item type is
 * chosen from the conversation's traceType. The finished list, or an empty-view flag, is then
 * posted to LiveData on the main dispatcher. Marking a conversation read updates the local
 * database first and then calls the repository.
 */
package com.valmeren.message.ui.messagelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.database.MessageBean
import com.google.gson.Gson
import com.valmeren.message.base.BaseViewModel
import com.valmeren.message.entity.MessageListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageListViewModel : BaseViewModel() {

    /**
     * Created on first access, which in this class happens only inside msgRead.
     */
    internal val mRepository: MessageListRepository by lazy {
        MessageListRepository()
    }
    /**
     * Replaced as a whole list on each load, never appended to.
     */
    val mData = MutableLiveData<MutableList<MultiItemEntity>>()
    /**
     * Set to true only when the query returns null or no rows; nothing here resets it to false.
     */
    val setEmptyView = MutableLiveData<Boolean>()
    /**
     * A single Gson instance is reused to parse every record.
     */
    val gson = Gson()

    //查询本地消息
    fun queryLocalMsg(conversationInfo: ConversationInfo) {
        viewModelScope.launch (Dispatchers.IO){
            val data =
                DBManager.queryAllChatDataBySize(conversationInfo.sessionId, 500)
            LogUtils.d("查询系统消息：$data")
            if (data.isNullOrEmpty()) {
                // LiveData.setValue must run on the main thread, so the result is posted through a
                // Main coroutine.
                viewModelScope.launch (Dispatchers.Main){
                    setEmptyView.setValue(true)
                }
            } else {
                val tempData = ArrayList<MultiItemEntity>()
                data.forEach {
                    try {
                        // Malformed JSON throws here and is caught below, so one bad record is
                        // skipped and the rest still load.
                        val messageBean: MessageBean = gson.fromJson(it.content, MessageBean::class.java)
                        // The row's stored timestamp overrides any pushTime that came from the
                        // JSON.
                        messageBean.pushTime = it.timeStamp
                        // Maps traceType to an item type, e.g. preferential to ACTIVITY and
                        // emergent to URGENT. A traceType matching no branch adds nothing, so a
                        // non-empty query can post an empty list without setting setEmptyView.
                        if (conversationInfo.traceType == AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value) {
                            val messageListBean = MessageListBean()
                            messageListBean.type = MessageListAdapter.ItemType.SYSTEM.value
                            messageListBean.data = messageBean
                            tempData.add(messageListBean)
                        } else if (conversationInfo.traceType == AppMessage.TraceType.CUSTOM_TRACE_TYPE_DEVICE_MSG.value) {
                            val messageListBean = MessageListBean()
                            messageListBean.type = MessageListAdapter.ItemType.DEVICE.value
                            messageListBean.data = messageBean
                            tempData.add(messageListBean)
                        } else if (conversationInfo.traceType == AppMessage.TraceType.CUSTOM_TRACE_TYPE_ORDER_MSG.value) {
                            val messageListBean = MessageListBean()
                            messageListBean.type = MessageListAdapter.ItemType.ORDER.value
                            messageListBean.data = messageBean
                            tempData.add(messageListBean)
                        }else if (conversationInfo.traceType == AppMessage.TraceType.CUSTOM_TRACE_TYPE_OFFICIAL_MSG.value) {
                            val messageListBean = MessageListBean()
                            messageListBean.type = MessageListAdapter.ItemType.OFFICIAL.value
                            messageListBean.data = messageBean
                            tempData.add(messageListBean)
                        }else if (conversationInfo.traceType == AppMessage.TraceType.CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG.value) {
                            val messageListBean = MessageListBean()
                            messageListBean.type = MessageListAdapter.ItemType.ACTIVITY.value
                            messageListBean.data = messageBean
                            tempData.add(messageListBean)
                        }else if (conversationInfo.traceType == AppMessage.TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value) {
                            val messageListBean = MessageListBean()
                            messageListBean.type = MessageListAdapter.ItemType.URGENT.value
                            messageListBean.data = messageBean
                            tempData.add(messageListBean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Posts tempData even when every record was skipped.
                viewModelScope.launch(Dispatchers.Main){
                    mData.value = tempData
                }
            }
        }
    }

    //消息已读
    fun msgRead(sessionId:String,conversationInfo:ConversationInfo) {
        // Both calls run in order in one coroutine, so the repository request starts only after
        // the local update returns.
        viewModelScope.launch(Dispatchers.IO){
            //数据库更新
            DBManager.updateConversationRead(sessionId)
            //请求已读
            mRepository.msgRead(sessionId,conversationInfo)
        }
    }
}
