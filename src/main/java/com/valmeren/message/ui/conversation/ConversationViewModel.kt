package com.valmeren.message.ui.conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.database.ChatInfo
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.valmeren.message.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConversationViewModel : BaseViewModel() {
    private val conversationRepository by lazy { ConversationRepository() }

    var conversationListLiveData = MutableLiveData<ArrayList<ConversationInfo>>()

    var updatePosition = MutableLiveData<Int>()

    var deletePosition = MutableLiveData<Int>()

    var unreadCount = MutableLiveData<Int>()

    @JvmField
    var mData: ArrayList<ConversationInfo>? = arrayListOf<ConversationInfo>()

    var setEmptyView = MutableLiveData<Boolean>()

    fun getConversation() {
        viewModelScope.launch {
            loadConversationData()
            conversationRepository.getConversation()
        }
    }

    fun loadConversationData() {
        viewModelScope.launch(Dispatchers.IO) {
            mData?.clear()
            try {
                val list = conversationRepository.queryConversationByDb()
                LogUtils.d("查询本地会话：${list.size}")
                // Drop duplicate sessions and sessions without a last message
                val result = list
                    .distinctBy { it.sessionId }
                    .filter { !it.lastMsgText.isNullOrEmpty() }
                mData = ArrayList(result);
                for (item in mData!!) {
                    if (item.flag == null || item.flag == "") {
                        val qryList = DBManager.queryLastChat(item.sessionId, 1)
                        if (!qryList.isNullOrEmpty() && qryList[0].state != 1) {
                            var msgText: String = ""
                            val msg: ChatInfo = qryList[0];
                            when (msg.type) {
                                AppMessage.MsgContentType.TEXT.value ->
                                    msgText =
                                        GsonUtils.fromJson(qryList[0].content, TextMsgBean::class.java).text
                                AppMessage.MsgContentType.VOICE.value -> msgText = "[语音]"
                                AppMessage.MsgContentType.VIDEO.value -> msgText = "[视频]"
                                AppMessage.MsgContentType.IMAGE.value -> msgText = "[图片]"
                                AppMessage.MsgContentType.FILE.value -> msgText = "[文件]"
                                AppMessage.MsgContentType.CUSTOM.value -> msgText = "[自定义消息]"
                            }
                            item.lastMsgText = msgText
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (mData.isNullOrEmpty()) {
                launch(Dispatchers.Main) {
                    setEmptyView.value = true
                }
            } else {
                launch(Dispatchers.Main) {
                    conversationListLiveData.value = mData
                }
            }
        }
    }

    fun notifyConversationBySessionId(sessionId: String) {
        var count = mData!!.size;

        for (i in 0 until count) {
            if (mData!![i].sessionId == sessionId) {
                mData!![i].tip = 0

                viewModelScope.launch(Dispatchers.Main) {
                    updatePosition.value = i
                }
                break;
            }
        }
    }

    fun requestDeleteConversation(conversationInfo: ConversationInfo) {
        viewModelScope.launch {
            conversationRepository.deleteConversation(conversationInfo)
        }
    }

    fun queryUnreadCount(i: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            viewModelScope.launch(Dispatchers.Main) {
                unreadCount.value = i
            }
        }
    }

    /**
     * 全部标记为已读
     */
    fun clearUnread() {
        viewModelScope.launch(Dispatchers.IO) {
            conversationRepository.clearUnread()
        }
    }
}
