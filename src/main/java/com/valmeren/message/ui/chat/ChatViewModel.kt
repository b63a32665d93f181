/*
 * Backs a chat screen. Stored chat rows are read through ChatRepository on the IO dispatcher,
 * converted by handleMsg into MyMessage objects, and posted to LiveData from a child coroutine on
 * Main. Send methods build or accept message beans and pass them to the repository. Resend methods
 * find the stored row by traceId, parse its JSON content, delete the local row and send the
 * content again. Timestamps are formatted relative to serverTimestamp, so setServerTimestamp must
 * run before conversion to have any effect. Conversation deletion and the last-message preview run
 * on an AppExecutors disk thread directly against DBManager.
 */
package com.valmeren.message.ui.chat

import android.content.Context
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.utils.FileSizeUtil
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.belletor.kulaims.bean.AppMessage.MsgContentType
import com.belletor.kulaims.bean.FileMsgBean
import com.belletor.kulaims.bean.ImageMsgBean
import com.belletor.kulaims.bean.RequestVideoMsgBean
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.bean.VoiceMsgBean
import com.belletor.kulaims.database.AppExecutors
import com.belletor.kulaims.database.ChatInfo
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.handler.RequestHandler
import com.belletor.kulaims.utils.IMDataManager
import com.valmeren.message.base.BaseViewModel
import com.valmeren.message.entity.DefaultUser
import com.valmeren.message.entity.MyMessage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatViewModel : BaseViewModel() {
    /**
     * Built on first use; every coroutine below shares this one repository instance.
     */
    private val chatRepository: ChatRepository by lazy { ChatRepository() }


    var updatedPosition: MutableLiveData<Int> = MutableLiveData()

    //查询用户本地聊天记录
    var initialData: MutableLiveData<ArrayList<MyMessage>> =
        MutableLiveData()

    //查询最新的聊天记录
    var lastMsgData: MutableLiveData<ArrayList<MyMessage>> =
        MutableLiveData()
    /**
     * Filled by queryBeforeChat. All three message LiveData fields are assigned only from
     * Main-dispatcher coroutines.
     */
    var beforeMsgData: MutableLiveData<ArrayList<MyMessage>> =
        MutableLiveData()
    /**
     * Starts as the device clock when the ViewModel is constructed. convertTime measures "this
     * year", "same day" and "yesterday" against this value, not against the current clock.
     */
    private var serverTimestamp = System.currentTimeMillis()
    /**
     * Anything queryChat returns is discarded, and nothing is posted to LiveData from here.
     */
    fun queryChatList(sessionId: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.queryChat(sessionId, conversationInfo)

        }


    }

    /**
     * The database read and handleMsg both run on IO, so JSON parsing and date formatting stay off
     * the main thread in this path.
     */
    fun loadLocalChatList(sessionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = chatRepository.queryChatByDb(
                sessionId
            )

            val temp = handleMsg(list)
            // Child coroutine of the IO job. LiveData.value may only be set on the main thread,
            // which is why the result hops to Main before assignment.
            launch(Dispatchers.Main) {
                initialData.value = temp
            }
        }

    }

    fun sendTextMsg(input: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.sendTextMsg(input, conversationInfo)
        }
    }


    /**
     * The ossUrl must already be reachable, because the image is fetched again here.
     * submit().get() blocks this IO worker until Glide has the file.
     */
    fun sendImageMsg(context: Context, ossUrl: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val msgBean = ImageMsgBean()
            msgBean.url = ossUrl
            // Width, height and byte size come from the file Glide downloads for ossUrl, not
            // from the sender's local file; the download is awaited here, off the main thread.
            val resource = Glide.with(context)
                .downloadOnly()
                .load(ossUrl)
                .submit().get()
            // The whole bitmap is decoded only to read its pixel dimensions.
            val bitmap = BitmapFactory.decodeFile(resource.absolutePath)
            msgBean.width = bitmap.width
            msgBean.height = bitmap.height
            // Byte length of Glide's downloaded copy, which is the object at ossUrl.
            msgBean.size = resource.length()

            chatRepository.sendImageMsg(msgBean, conversationInfo)
        }
    }

    fun sendFileMsg(
        context: Context,
        ossUrl: String,
        originPath: String,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = FileMsgBean()
            bean.url = ossUrl
            // For example, "/sdcard/Download/report.pdf" gives "report.pdf". With no slash,
            // lastIndexOf returns -1, the start becomes 0 and the whole path is kept.
            val name = originPath.substring(originPath.lastIndexOf("/") + 1, originPath.length)
            // The extension keeps its dot, so ".../b.pdf" gives ".pdf". The precondition is that
            // ossUrl contains a dot: otherwise the start index is -1 and substring throws.
            val contentType = ossUrl.substring(ossUrl.lastIndexOf("."), ossUrl.length)
            bean.name = name
            bean.contentType = contentType

            // The size comes from the local original file, so originPath must still exist when
            // this runs.
            bean.size = FileSizeUtil.getFileSize(File(originPath))


            chatRepository.sendFileMsg(bean, conversationInfo)
        }
    }

    /**
     * Overload for a bean that is already filled in. reSendFileMsg sends through the repository
     * directly rather than through this overload.
     */
    fun sendFileMsg(
        fileMsgBean: FileMsgBean,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.sendFileMsg(fileMsgBean, conversationInfo)
        }
    }

    fun sendVoiceMsg(msgBean: VoiceMsgBean, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.sendVoiceMsg(msgBean, conversationInfo)
        }
    }

    fun sendVideoMsg(
        videoBean: VideoMsgBean, thumbnailBean: VideoThumbnailBean, conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.sendVideoMsg(videoBean, thumbnailBean, conversationInfo)
        }
    }

    /**
     * Resends by reusing the content of the first stored row that matches traceId in this session.
     * If the lookup is null or empty, nothing is deleted or sent.
     */
    fun reSendVideoMsg(
        traceId: String,
        conversationInfo: ConversationInfo,
        id: Long,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null sessionId throws inside the coroutine before any lookup happens.
            val sessionId = conversationInfo.sessionId!!
            val chatInfoList = chatRepository.queryChatDataByTraceId(sessionId, traceId)
            if (!chatInfoList.isNullOrEmpty()) {
                val videoMsgBean = GsonUtils.fromJson<RequestVideoMsgBean>(
                    chatInfoList[0].content,
                    RequestVideoMsgBean::class.java
                )

                // deleteLocalMsg starts its own coroutine and is not awaited. The local delete and
                // the send below therefore run concurrently on IO, and neither waits for the
                // other.
                deleteLocalMsg(sessionId, id)

                val videoBean = videoMsgBean.video
                val thumbnailBean = videoMsgBean.thumbnail
                // The stored JSON must contain both video and thumbnail objects; if either is
                // null, the !! throws before anything is sent.
                chatRepository.sendVideoMsg(videoBean!!, thumbnailBean!!, conversationInfo)
            }
        }
    }

    /**
     * Same lookup, delete and send sequence as reSendVideoMsg, with the stored content parsed as a
     * FileMsgBean.
     */
    fun reSendFileMsg(
        traceId: String,
        conversationInfo: ConversationInfo,
        id: Long,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionId = conversationInfo.sessionId!!
            val chatInfoList = chatRepository.queryChatDataByTraceId(sessionId, traceId)
            if (!chatInfoList.isNullOrEmpty()) {
                val fileMsgBean = GsonUtils.fromJson<FileMsgBean>(
                    chatInfoList[0].content,
                    FileMsgBean::class.java
                )

                deleteLocalMsg(sessionId, id)

                chatRepository.sendFileMsg(fileMsgBean!!, conversationInfo)

            }
        }
    }

    /**
     * Same sequence again, with the content parsed as a VoiceMsgBean.
     */
    fun reSendVoiceMsg(
        traceId: String,
        conversationInfo: ConversationInfo,
        id: Long,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionId = conversationInfo.sessionId!!
            val chatInfoList = chatRepository.queryChatDataByTraceId(sessionId, traceId)
            if (!chatInfoList.isNullOrEmpty()) {
                val voiceMsgBean = GsonUtils.fromJson<VoiceMsgBean>(
                    chatInfoList[0].content,
                    VoiceMsgBean::class.java
                )

                deleteLocalMsg(sessionId, id)

                chatRepository.sendVoiceMsg(voiceMsgBean, conversationInfo)
            }
        }
    }

    /**
     * The id is typed Any and passed unchanged to the repository. The delete runs in a separate
     * coroutine, so callers cannot wait on it.
     */
    fun deleteLocalMsg(sessionId: String, id: Any) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.deleteLocalMsg(sessionId, id)
        }
    }

    /**
     * Fire-and-forget on IO; any result of msgRead is not observed here.
     */
    fun msgRead(sessionId: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.msgRead(sessionId, conversationInfo)
        }
    }

    /**
     * Loads rows older than the given message. The cast requires the repository to return an
     * ArrayList instance.
     */
    fun queryBeforeChat(chatInfo: MyMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            val afterData = chatRepository.queryBeforeData(
                chatInfo
            ) as ArrayList<ChatInfo>
            launch(Dispatchers.Main) {
                // Unlike loadLocalChatList, handleMsg runs here on the main thread, so parsing and
                // date formatting happen on Main.
                beforeMsgData.value = handleMsg(afterData)
            }
        }
    }

    /**
     * Counterpart of queryBeforeChat for rows newer than the given message, posted to lastMsgData.
     */
    fun queryLastChat(chatInfo: MyMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            val lastData = chatRepository.queryLastData(
                chatInfo
            ) as ArrayList<ChatInfo>

            LogUtils.d("lastData$lastData")
            launch(Dispatchers.Main) {
                lastMsgData.value = handleMsg(lastData)
            }
        }
    }

    /**
     * 处理消息
     */
    fun handleMsg(data: List<ChatInfo>?): ArrayList<MyMessage> {
        // Null or empty input yields an empty list, never null. Output order matches input order,
        // one MyMessage per row.
        val list: ArrayList<MyMessage> = ArrayList()
        if (data.isNullOrEmpty()) {
            return list
        }
        val size = data.size

        // Direction comes from comparing fromId with IMDataManager.getUserId(): a match gives
        // SEND_* types, anything else RECEIVE_*. A type value not covered below keeps RECEIVE_TEXT
        // with empty text, even for the user's own rows.
        for (i in 0 until size) {
            // Each row starts from these, so nothing of the row before carries over.
            var type = IMessage.MessageType.RECEIVE_TEXT
            var text = ""
            //发送的消息
            val message = MyMessage()
            if (data[i].fromId == IMDataManager.getUserId()) {
                val value = data[i].type
                if (value == MsgContentType.TEXT.value) {
                    type =
                        IMessage.MessageType.SEND_TEXT
                    // Text parsing sits outside any try. If fromJson throws here, the exception
                    // leaves handleMsg and no list is produced for this batch.
                    text = GsonUtils.fromJson<TextMsgBean>(
                        data[i].content,
                        TextMsgBean::class.java
                    ).text
                } else if (value == MsgContentType.IMAGE.value) {
                    type =
                        IMessage.MessageType.SEND_IMAGE
                    // Media parsing is guarded. On a parse failure the row keeps its SEND_IMAGE
                    // type but no mediaFilePath, and conversion continues with the next row.
                    try {
                        val imgMsgBean = GsonUtils.fromJson<ImageMsgBean>(
                            data[i].content,
                            ImageMsgBean::class.java
                        )
                        message.mediaFilePath = imgMsgBean.url
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.VOICE.value) {
                    type =
                        IMessage.MessageType.SEND_VOICE
                    try {
                        val voiceMsgBean = GsonUtils.fromJson<VoiceMsgBean>(
                            data[i].content,
                            VoiceMsgBean::class.java
                        )
                        message.mediaFilePath = voiceMsgBean.url
                        // A missing duration in the JSON becomes 0.
                        message.duration = voiceMsgBean.duration ?: 0
                        text = voiceMsgBean.name

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.VIDEO.value) {
                    type =
                        IMessage.MessageType.SEND_VIDEO
                    try {
                        val videoMsgBean = GsonUtils.fromJson<RequestVideoMsgBean>(
                            data[i].content,
                            RequestVideoMsgBean::class.java
                        )

                        // Safe calls mean a missing video or thumbnail object leaves that field
                        // unset rather than throwing.
                        videoMsgBean?.video?.let {
                            message.mediaFilePath = it.url
                            message.duration = it.duration
                        }

                        videoMsgBean?.thumbnail?.let {
                            message.thumbnail = it.url
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.FILE.value) {
                    type = IMessage.MessageType.SEND_FILE
                    try {
                        val fileMsgBean = GsonUtils.fromJson<FileMsgBean>(
                            data[i].content,
                            FileMsgBean::class.java
                        )
                        message.mediaFilePath = fileMsgBean.url

                        // For files, the byte size is stored in the duration field and the file
                        // name in text; views reading file messages must use those fields.
                        message.duration = fileMsgBean.size ?: 0

                        text = fileMsgBean.name

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.CUSTOM.value) {
                    // Custom messages get only their type. Text stays "" and no media fields are
                    // set.
                    type = IMessage.MessageType.SEND_CUSTOM
                }
            } else { ///接受的消息
                val value = data[i].type

                if (value == MsgContentType.TEXT.value) {
                    type =
                        IMessage.MessageType.RECEIVE_TEXT
                    text = GsonUtils.fromJson<TextMsgBean>(
                        data[i].content,
                        TextMsgBean::class.java
                    ).text
                } else if (value == MsgContentType.IMAGE.value) {
                    type =
                        IMessage.MessageType.RECEIVE_IMAGE
                    try {
                        val imgMsgBean = GsonUtils.fromJson<ImageMsgBean>(
                            data[i].content,
                            ImageMsgBean::class.java
                        )
                        message.mediaFilePath = imgMsgBean.url
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Only received images also log the raw content when parsing fails.
                        LogUtils.d("图片消息${data[i].content}")
                    }
                } else if (value == MsgContentType.VOICE.value) {
                    type =
                        IMessage.MessageType.RECEIVE_VOICE
                    try {
                        val voiceMsgBean = GsonUtils.fromJson<VoiceMsgBean>(
                            data[i].content,
                            VoiceMsgBean::class.java
                        )
                        message.mediaFilePath = voiceMsgBean.url
                        message.duration = voiceMsgBean.duration ?: 0
                        text = voiceMsgBean.name

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.VIDEO.value) {
                    type =
                        IMessage.MessageType.RECEIVE_VIDEO
                    try {
                        val videoMsgBean = GsonUtils.fromJson<RequestVideoMsgBean>(
                            data[i].content,
                            RequestVideoMsgBean::class.java
                        )

                        videoMsgBean?.video?.let {
                            message.mediaFilePath = it.url
                            message.duration = it.duration
                        }

                        videoMsgBean?.thumbnail?.let {
                            message.thumbnail = it.url
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.FILE.value) {
                    type = IMessage.MessageType.RECEIVE_FILE
                    try {
                        val fileMsgBean = GsonUtils.fromJson<FileMsgBean>(
                            data[i].content,
                            FileMsgBean::class.java
                        )
                        message.mediaFilePath = fileMsgBean.url

                        message.duration = fileMsgBean.size ?: 0

                        text = fileMsgBean.name

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (value == MsgContentType.CUSTOM.value) {
                    type = IMessage.MessageType.RECEIVE_CUSTOM
                }
            }
            message.type = type
            message.text = text
            // The timeStamp must be non-null. The label depends on serverTimestamp at the time of
            // conversion and is not recomputed later.
            message.timeString = convertTime(data[i].timeStamp!!)

            message.sessionId = data[i].sessionId
            message.messageIndex = data[i].messageIndex
            message.originTraceId = data[i].originTraceId
            message.extra = data[i].extra
            message.state = data[i].state
            // The sender identity comes from the row itself, so received and sent rows share this
            // construction.
            message.userInfo = DefaultUser(
                data[i].fromId,
                data[i].fromNickname,
                data[i].fromAvatar
            )
            // The row id must be non-null; !! throws otherwise and aborts the whole conversion.
            message.id = data[i].id!!
            list.add(message)
        }
        return list
    }

    /**
     * 转换时间戳
     */
    private fun convertTime(timeStamp: Long): String {
        LogUtils.d("serverTimestamp:$serverTimestamp")
        // Builds an optional date part, then a period word, a tab and a 12-hour "hh:mm". Examples:
        // a previous-year message gets "yyyy年MM月dd日 ", a same-year message one day back gets "昨天
        // ", and a same-day message gets no date part.
        val buffer = StringBuffer()

        // New formatters are created on each call, using the default locale and time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy")
        val yearFormat = SimpleDateFormat("yyyy年MM月dd日 ")
        val dayFormat = SimpleDateFormat("MM月dd日 ")

        // Only a message year lower than the current year takes the full-date branch. A year after
        // serverTimestamp falls into the same-year branch.
        val year = simpleDateFormat.format(timeStamp).toInt()  // 消息年份
        val yearNow = simpleDateFormat.format(serverTimestamp).toInt()    // 当前年
        if (year < yearNow) {      // 往年: yyyy年MM月dd日
            buffer.append(yearFormat.format(timeStamp))
        } else {    // 当前年
            val dayGapCount =
                getGapCount(Date(timeStamp), Date(serverTimestamp))
            // A gap of 0 adds no date. A gap of 1 adds "昨天 ". Any other value adds month and day,
            // including negative gaps when the message is later than serverTimestamp.
            if (dayGapCount != 0) { // 同一天不显示日期
                try {
                    if (dayGapCount == 1) { // 昨天
                        buffer.append("昨天 ")
                    } else {
                        buffer.append(dayFormat.format(timeStamp))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.d("getFitTimeSpan error:$dayGapCount  |||" + e.message)
                }
            }
        }

        val hourFormat = SimpleDateFormat("yyyy-MM-dd HH")
        // "hh" is the 12-hour clock, so 15:05 prints as "03:05"; the period word before it is what
        // marks afternoon.
        val timeFormat = SimpleDateFormat("hh:mm")
        val hour = hourFormat.format(timeStamp)
        val strings = hour.split(" ").toTypedArray()

        // The hour comes from the 24-hour "HH" field after the space, so it is always 0–23 and one
        // of the buckets below always matches. The 12-hour clock in timeFormat relies on these words to
        // tell morning from evening.
        val hourInt = strings[1].toInt()

        if (18 <= hourInt && hourInt < 24) {
            buffer.append("晚上")
        } else if (14 <= hourInt && hourInt < 18) {
            buffer.append("下午")
        } else if (12 <= hourInt && hourInt < 14) {
            buffer.append("中午")
        } else if (6 <= hourInt && hourInt < 12) {
            buffer.append("上午")
        } else if (0 <= hourInt && hourInt < 6) {
            buffer.append("凌晨")
        }
        // Example: 15:05 gives "下午\t03:05", and 23:40 gives "晚上\t11:40".
        buffer.append("\t").append(timeFormat.format(timeStamp))
        return buffer.toString()
    }

    /**
     * Affects only conversions made after this call; timeString on MyMessage objects already built
     * stays as it was.
     */
    fun setServerTimestamp(timeStamp: Long) {
        serverTimestamp = timeStamp
    }

    /**
     * Runs on a fresh AppExecutors disk thread rather than viewModelScope, so clearing the
     * ViewModel does not stop it. The server delete request is made first, then the first local
     * conversation row for the session is removed.
     */
    fun deleteConversation(conversationInfo: ConversationInfo) {
        val executors = AppExecutors()
        executors.diskIO().execute {
            RequestHandler.requestDeleteConversation(conversationInfo.sessionId!!)
            val conversationList = DBManager.queryConversationBySession(conversationInfo.sessionId!!)
            if (!conversationList.isNullOrEmpty()) {
                DBManager.deleteConversation(conversationList[0])
            }
        }

    }

    /**
     * 两个时间相差几天
     */
    private fun getGapCount(startDate: Date, endDate: Date): Int {
        // Both dates are truncated to midnight in the default time zone, so only calendar days
        // count, not elapsed hours.
        val cal = Calendar.getInstance()
        cal.time = startDate
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        val cal2 = Calendar.getInstance()
        cal2.time = endDate
        cal2[Calendar.HOUR_OF_DAY] = 0
        cal2[Calendar.MINUTE] = 0
        cal2[Calendar.SECOND] = 0
        cal2[Calendar.MILLISECOND] = 0
        // The divisor is 86,400,000 ms and fits in Int. Example: 23:50 one day and 00:10 the next
        // truncate to midnights one day apart, which gives 1.
        return ((cal2.time.time - cal.time.time) / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * Recomputes the conversation preview from the newest stored chat row of the message's
     * session; the message's own content is not used.
     */
    fun updateConversationLastMsg(myMessage: MyMessage) {
        //  更新会话列表
        val executors = AppExecutors()
        executors.diskIO().execute {
            val lastMsgList = DBManager.queryLastChat(myMessage.sessionId!!, 1)
            val conversationList = DBManager.queryConversationBySession(myMessage.sessionId!!)


            // If either the newest row or the conversation is missing, nothing is written.
            if (lastMsgList.isNullOrEmpty() || conversationList.isNullOrEmpty()) {

            } else {

                val conversation = conversationList[0]
                val chatInfo = lastMsgList[0]
                // Only text messages show their content. Media and custom messages get a bracketed
                // placeholder, and unknown or null types get "".
                conversation.lastMsgText = when (chatInfo?.type) {
                    MsgContentType.TEXT.value -> GsonUtils.fromJson<TextMsgBean>(
                        lastMsgList[0].content,
                        TextMsgBean::class.java
                    )
                        .text

                    MsgContentType.VOICE.value -> "[语音]"

                    MsgContentType.VIDEO.value -> "[视频]"
                    MsgContentType.IMAGE.value -> "[图片]"
                    MsgContentType.FILE.value -> "[文件]"
                    MsgContentType.CUSTOM.value -> "[自定义消息]"

                    else -> ""
                }
                // The timestamp is copied from the same newest row, so the preview text and time
                // always describe one message.
                conversation.lastTimestamp = lastMsgList[0].timeStamp
                DBManager.insertConversation(conversation)

            }
        }

    }
}
