/*
 * Runs one chat conversation screen. It reads a ConversationInfo from the launching intent and
 * subscribes to chat events from CEventCenter. It fetches the remote and local history through
 * ChatViewModel and shows it in a MsgListAdapter. Results come back two ways: as LiveData that
 * createObserver applies to the adapter, and as onCEvent callbacks that start further queries or
 * update send states. Outgoing images, voice, video and files are uploaded through IMOSSUploader
 * with callback objects bound to this activity. Index 0 of the adapter list is where newer
 * messages are added with addToStart, and older pages are appended at the end.
 */
package com.valmeren.message.ui.chat

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener
import cn.jiguang.imui.chatinput.model.FileItem
import cn.jiguang.imui.commons.ImageLoader
import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.MsgListAdapter
import cn.jiguang.imui.utils.FileSizeUtil

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.IMUserBean
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.config.IMSConfig
import com.belletor.kulaims.database.ChatInfo
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.event.CEventCenter
import com.belletor.kulaims.event.I_CEventListener
import com.belletor.kulaims.utils.IMDataManager
import com.belletor.kulaims.utils.IMOSSUploader
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.util.ImageUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.message.R
import com.valmeren.message.base.BaseVmActivity
import com.valmeren.message.entity.MyMessage
import com.valmeren.message.ui.video.VideoActivity
import com.valmeren.message.utils.URIUtil
import com.valmeren.message.widget.ChatView
import com.valmeren.pchat.utils.OpenFileUtil

import java.io.File
import java.util.Calendar
import java.util.Locale

class ChatActivity : BaseVmActivity(), I_CEventListener, ChatView.OnSizeChangedListener, ChatView.OnKeyboardChangedListener, View.OnTouchListener {

    /**
     * Shared with the callbacks that are bound to this activity and with the posted runnables;
     * each of them reaches the same view model instance.
     */
    val mViewModel: ChatViewModel by viewModels()
    private var mImm: InputMethodManager? = null
    private var mWindow: Window? = null
    /**
     * Falls back to the current device time when the intent carries no "timestamp" extra. It is
     * replaced each time a CHAT_QUERY_CHAT_LIST event arrives.
     */
    private var serverTimestamp: Long = 0
    var mAdapter: MsgListAdapter<MyMessage>? = null
    /**
     * Set once in onCreate. Almost every later step dereferences it with !!, so the activity needs
     * a "conversation" extra.
     */
    var mConversation: ConversationInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_chat)
        BarUtils.setStatusBarLightMode(window, true)
        initFileDir()
        IMOSSUploader.initUploadVoucher(baseContext)
        mImm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mWindow = window
        // The timestamp is handed to the view model before any query is started, so the first
        // queryChatList call already uses it.
        serverTimestamp = intent.getLongExtra("timestamp", System.currentTimeMillis())
        mViewModel.setServerTimestamp(serverTimestamp)

        intent?.let {
            // This must be read before initView runs, because initView picks the menu model from
            // the conversation's traceType.
            mConversation = it.getSerializableExtra("conversation") as ConversationInfo?
            mConversation?.let {conversation->
                findViewById<TextView>(R.id.title_tv)?.text = conversation.title
                // The badge shows "official" for customer-service conversations. Otherwise it
                // shows the role opposite to the local client type: a DELIVERY client sees the
                // user flag, and any other client type sees the delivery flag.
                if(conversation.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value){
                    findViewById<TextView>(R.id.tv_identity_flag)?.text = baseContext.resources.getString(R.string.identity_flag_official)
                    findViewById<TextView>(R.id.tv_identity_flag)?.setBackgroundResource(R.drawable.bg_identity_flag_official)
                }else{
                    if(IMDataManager.getClientType() == IMUserBean.ClientType.DELIVERY.value){
                        findViewById<TextView>(R.id.tv_identity_flag)?.text = baseContext.resources.getString(R.string.identity_flag_user)
                        findViewById<TextView>(R.id.tv_identity_flag)?.setBackgroundResource(R.drawable.bg_identity_flag_user)
                    }else{
                        findViewById<TextView>(R.id.tv_identity_flag)?.text = baseContext.resources.getString(R.string.identity_flag_delivery)
                        findViewById<TextView>(R.id.tv_identity_flag)?.setBackgroundResource(R.drawable.bg_identity_flag_delivery)
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        initView()
        initMsgAdapter()

        // The listener is registered before the two queries below, so responses such as
        // CHAT_QUERY_CHAT_LIST and CHAT_REQUEST_RESPONSE that they trigger reach onCEvent.
        CEventCenter.registerEventListener(
            this, arrayOf(
                "CHAT_PUSH",
                "CHAT_SEND_MSG_RESPONSE",
                "CHAT_SEND_MSG",
                "CHAT_QUERY_CHAT_LIST",
                "CHAT_REQUEST_RESPONSE",
                "CHAT_REQUEST_SEND_FAIL"
            )
        )
        //获取远端消息
        mViewModel.queryChatList(mConversation!!.sessionId, mConversation!!)
        //获取数据库消息
        mViewModel.loadLocalChatList(mConversation!!.sessionId)

    }

    private fun initFileDir() {
        // The storage permission is requested as soon as the screen opens. What happens on the
        // result is left to FileDirPermissionCallback.
        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(FileDirPermissionCallback())
    }

    private fun initView() {
        findViewById<ChatView?>(R.id.chat_view)?.initModule()
        findViewById<ChatView?>(R.id.chat_view)?.setKeyboardChangedListener(this)
        findViewById<ChatView?>(R.id.chat_view)?.setOnSizeChangedListener(this)
        //touch
        findViewById<ChatView?>(R.id.chat_view)?.setOnTouchListener(this)

        // Menu model 1 is chosen for customer-service conversations and 0 for all others.
        findViewById<ChatView?>(R.id.chat_view)?.chatInputView?.setMenuModel(
            if (mConversation?.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) 1 else 0
        )
        findViewById<ChatView?>(R.id.chat_view)?.setMenuClickListener(object : OnMenuClickListener {
            override fun onSendTextMessage(input: CharSequence?): Boolean {
                // A null or empty input sends nothing and returns false. Any other input is passed
                // to sendTextMsg and the method returns true.
                if (input == null || input.isEmpty()) {
                    return false
                }
                mViewModel.sendTextMsg(input.toString(), mConversation!!)
                return true
            }

            /**
             * 发送文件
             */
            override fun onSendFiles(list: MutableList<FileItem>?) {
                val images = ArrayList<String>()
                val videos = ArrayList<String>()
                // An item that is neither an image nor a video throws before any upload starts,
                // because uploads only run after the loop finishes. All images go out as one
                // zipAndUpload batch, while each video goes through handleVideoMsg on its own. For
                // example, two images and one video give one upload of two paths plus one
                // handleVideoMsg call.
                if(list != null && list.isNotEmpty()){
                    for (file in list) {
                        if (file.type == FileItem.Type.Image) images.add(file.filePath) else if (file.type == FileItem.Type.Video) videos.add(
                            file.filePath
                        ) else throw RuntimeException("Invalid FileItem type. Must be Type.Image or Type.Video")
                    }
                    if (images.isNotEmpty()) {
                        IMOSSUploader.zipAndUpload(baseContext, images, SendFilesUploadCallback(this@ChatActivity))
                    }
                    if (videos.isNotEmpty()) {
                        LogUtils.d("选择视频：$videos")
                        for (video in videos) {
                            handleVideoMsg(video)
                        }
                    }
                }
            }

            override fun switchToMicrophoneMode() {
                // Only a partial grant is reported, as a toast listing the permissions. A full
                // grant needs no action here.
                XXPermissions.with(this@ChatActivity).permission(Permission.RECORD_AUDIO, Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        if (!allGranted) {
                            ToastUtils.showShort("权限未授予：$permissions")
                        }
                    }
                })
            }

            override fun switchToGalleryMode() {
                XXPermissions.with(this@ChatActivity).permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(GalleryModePermissionCallback(this@ChatActivity))
            }

            override fun switchToCameraMode() {
                XXPermissions.with(this@ChatActivity).permission(Permission.CAMERA, Permission.RECORD_AUDIO, Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(CameraModePermissionCallback(this@ChatActivity))
            }

            override fun onSelectFile() {
                openFileManager()
            }
        })
        //设置语音回调
        findViewById<ChatView?>(R.id.chat_view)?.setRecordVoiceListener(object : RecordVoiceListener {
            override fun onStartRecord() {
                // Voice files go under the app's private files directory in a "voice" subfolder.
                // Each file is named by the recording start time in the yyyy_MMdd_hhmmss pattern.
                val path = filesDir.absolutePath + "/" + "voice"
                findViewById<ChatView?>(R.id.chat_view)?.setRecordVoiceFile(
                    path, DateFormat.format("yyyy_MMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString() + ""
                )
            }

            override fun onFinishRecord(voiceFile: File, duration: Int) {
                LogUtils.d("录音文件：" + voiceFile.absolutePath + ",时长：" + duration)
                val voiceFilePath = voiceFile.absolutePath
                // The path, file and duration are kept in the callback so the voice message can be
                // built once the upload finishes.
                IMOSSUploader.uploadFile(baseContext, voiceFilePath, VoiceRecordUploadCallback(voiceFilePath, voiceFile, duration, this@ChatActivity))
            }

            override fun onCancelRecord() {

            }
        })
        findViewById<ChatView?>(R.id.chat_view)?.setOnCameraCallbackListener(object : OnCameraCallbackListener {
            override fun onTakePictureCompleted(photoPath: String) {
                LogUtils.d("photoPath:$photoPath")
                // A single photo reuses the same zip-and-upload path as gallery images, as a
                // one-element list.
                IMOSSUploader.zipAndUpload(baseContext, arrayListOf(photoPath), TakePictureUploadCallback(this@ChatActivity))
            }

            override fun onStartVideoRecord() {

            }

            override fun onFinishVideoRecord(videoPath: String) {
                // A finished camera video is only logged; nothing is uploaded from here.
                LogUtils.d("videoPath:$videoPath")
           }

            override fun onCancelVideoRecord() {

            }
        })
        findViewById<ChatView?>(R.id.chat_view)?.smartRefreshLayout?.setOnRefreshListener {
            //加载历史消息
            if (mAdapter != null && mAdapter!!.itemCount == 0) {
                mViewModel.queryChatList(mConversation!!.sessionId, mConversation!!)
            } else {
                mViewModel.queryBeforeChat(mAdapter!!.messageList[mAdapter!!.messageList.size - 1])
            }
        }
        findViewById<ChatView?>(R.id.chat_view)?.setOnTouchEditTextListener {
            PosterHandler.getInstance()?.postDelayed({
                // After 200 ms the list scrolls to position 0, where the newest message sits. The
                // scroll is skipped when the list is empty.
                if (mAdapter?.itemCount!! > 0) {
                    mAdapter?.let {
                        it.layoutManager?.scrollToPosition(0)
                    }
                }
            }, 200)
        }

    }

    private fun handleVideoMsg(videoPath: String) {
        // Oversized videos are rejected with a toast before any metadata is read or any upload
        // starts.
        if(!checkFileSizeLimit(File(videoPath))){
            ToastUtils.showShort("文件大小超过"+FileSizeUtil.FormetFileSize(IMSConfig.FILE_LIMIT_SIZE.toLong()) + ",请重新选择")
            return
        }
        // The thumbnail name carries the current millisecond time, so thumbnails saved at
        // different times get different names.
        val frameFileName = "videoThumbnail" + System.currentTimeMillis() + ".jpg"
        val videoMsgBean = VideoMsgBean()
        val videoThumbnailBean = VideoThumbnailBean()
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        // extract Bitmap from a video frame
        val frameBitmap = retriever.frameAtTime
        retriever.release()
        if (frameBitmap != null) {
            // The metadata is read on a new thread with a second retriever, because the first one
            // was already released.
            val thread = Thread {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(videoPath)
                    // Extract video duration in milliseconds
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // Extract video width in pixels
                    val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    // Extract video height in pixels
                    val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    println("Video duration: ${duration}ms")
                    println("Video width: ${width}px")
                    println("Video height: ${height}px")

                    // If the retriever throws IllegalArgumentException, these fields keep their
                    // defaults, and the thumbnail save and upload below still run.
                    videoMsgBean.duration = duration!!.toLong()
                    videoMsgBean.width = width!!.toInt()
                    videoMsgBean.height = height!!.toInt()
                    videoMsgBean.size = FileSizeUtil.getFileSize(File(videoPath))
                    videoMsgBean.contentType = "video/mp4"
                    // The name is whatever follows the last slash, so "/storage/DCIM/clip.mp4"
                    // gives "clip.mp4".
                    videoMsgBean.name = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length)
                    videoThumbnailBean.width = width.toInt()
                    videoThumbnailBean.height = height.toInt()
                } catch (ex: IllegalArgumentException) {
                    ex.printStackTrace()
                } finally {
                    retriever.release()
                }
                //存在本地
                val framePath = ImageUtil.saveBitmapResultPath(
                    frameBitmap,
                    frameFileName,
                    baseContext
                )
                LogUtils.d("framePath:$framePath")
                //上传文件
                IMOSSUploader.uploadVideo(baseContext, videoPath, framePath, VideoMsgUploadListener(videoMsgBean, videoThumbnailBean, this@ChatActivity))
            }
            thread.start()
        }
    }

    private fun finishRefreshAndLoadMore(){
        // Both refresh and load-more are stopped so that no spinner stays active, whichever
        // gesture started the load.
        findViewById<ChatView?>(R.id.chat_view)?.smartRefreshLayout?.finishRefresh()
        findViewById<ChatView?>(R.id.chat_view)?.smartRefreshLayout?.finishLoadMore()
    }

    override fun createObserver() {
        mViewModel.updatedPosition.observe(this, Observer {
            // The view model reports the index of a changed message, and only that row is redrawn.
            mAdapter?.notifyItemChanged(it)
        })
        mViewModel.initialData.observe(this, Observer {
            finishRefreshAndLoadMore()
            // Messages are added through the poster handler rather than directly in the observer
            // callback; they replace the list shown.
            PosterHandler.getInstance()?.post(ChatMessagesRefreshRunnable(this, it))
        })
        mViewModel.lastMsgData.observe(this, Observer {
            val lastMsgDatas = it
            LogUtils.d("lastMsgData:$lastMsgDatas")
            // Each message is added to the start, but only the final one passes true. For example,
            // with three messages the first two are added with false and the third with true.
            for(i in 0 until lastMsgDatas.size){
                if(i == lastMsgDatas.size-1){
                    mAdapter?.addToStart(lastMsgDatas[i],true)
                }else{
                    mAdapter?.addToStart(lastMsgDatas[i],false)
                }
            }
        })
        mViewModel.beforeMsgData.observe(this, Observer {
            // Older pages are appended at the end of the list, which is the top of the screen when
            // position 0 is the newest.
            mAdapter?.addToEnd(it)
            finishRefreshAndLoadMore()
            LogUtils.d("mAdapter data:${mAdapter?.messageList}")
        })
    }

    private fun initMsgAdapter() {
        val imageLoader = object : ImageLoader {
            override fun loadAvatarImage(avatarImageView: ImageView, avatarPic: String) {
                // An avatar string such as "R.drawable.avatar_a" is resolved as a drawable by the
                // name "avatar_a". An empty string gives the default head icon, and any other
                // value is loaded by Glide as a URL or path.
                if (avatarPic.isEmpty()) {
                    // 用户没有头像时设置默认头像
                    avatarImageView.setImageResource(R.drawable.aurora_headicon_default)
                } else if (avatarPic.contains("R.drawable")) {
                    val drawableName = avatarPic.replace("R.drawable.", "")
                    avatarImageView.setImageResource(resources.getIdentifier(drawableName, "drawable", packageName))
                } else {
                    Glide.with(applicationContext).load(avatarPic)
                        .placeholder(R.drawable.aurora_headicon_default)
                        .error(R.drawable.aurora_headicon_default)
                        .into(avatarImageView)
                }
            }

            // For messages the user sent, the stored avatar of the local user is loaded whatever
            // avatarPic holds. For received messages, the same rules as the two-argument loader
            // apply.
            override fun loadAvatarImage(avatarImageView: ImageView?, avatarPic: String?, isSender: Boolean?) {
                if (avatarPic == null || avatarPic.isEmpty()) {
                    if (isSender == true) {
                        //自己发送的消息，载入本地自己头像
                        Glide.with(applicationContext)
                            .load(IMDataManager.getUserAvatar())
                            .placeholder(R.drawable.aurora_headicon_default)
                            .error(R.drawable.aurora_headicon_default).into(avatarImageView!!)
                    } else {
                        avatarImageView?.setImageResource(R.drawable.aurora_headicon_default)
                    }

                } else {
                    if (isSender == true) {
                        //自己发送的消息，载入本地自己头像
                        Glide.with(applicationContext)
                            .load(IMDataManager.getUserAvatar())
                            .placeholder(R.drawable.aurora_headicon_default)
                            .error(R.drawable.aurora_headicon_default).into(avatarImageView!!)
                    } else {
                        if (avatarPic.contains("R.drawable")) {
                            val res =
                                resources.getIdentifier(
                                    avatarPic.replace("R.drawable.", ""), "drawable", packageName
                                )
                            avatarImageView?.setImageResource(res)
                        } else {
                            Glide.with(applicationContext).load(avatarPic)
                                .placeholder(R.drawable.aurora_headicon_default)
                                .error(R.drawable.aurora_headicon_default)
                                .into(avatarImageView!!)
                        }
                    }
                }
            }

            override fun loadImage(imageView: ImageView, string: String) {
                // Images are fitted inside a width of 400 px, and their height is left at the
                // original size.
                Glide.with(applicationContext).load(string).fitCenter()
                    .placeholder(R.drawable.aurora_picture_not_found)
                    .error(R.drawable.aurora_picture_not_found)
                    .override(400, Target.SIZE_ORIGINAL)
                    .into(imageView)
            }
        }

        val holdersConfig = MsgListAdapter.HoldersConfig()
        // The adapter must exist before setAdapter is called at the end of this method and before
        // createObserver delivers any data into it.
        mAdapter = MsgListAdapter("0", holdersConfig, imageLoader)

        //设置消息点击事件
        mAdapter?.setOnMsgClickListener { msg ->
            if (msg.type == IMessage.MessageType.RECEIVE_VIDEO || msg.type == IMessage.MessageType.SEND_VIDEO) {
                // A video opens in VideoActivity only when the message has a media path.
                if (!TextUtils.isEmpty(msg.mediaFilePath)) {
                    val intent = Intent(baseContext, VideoActivity::class.java)
                    intent.putExtra("VIDEO_PATH", msg.mediaFilePath)
                    startActivity(intent)
                }
            } else if (msg.type == IMessage.MessageType.RECEIVE_FILE || msg.type == IMessage.MessageType.SEND_FILE) {
                val filePath = msg.mediaFilePath
                try {
                    val fileName = msg.text
                    LogUtils.d("fileName:$fileName")
                    //判断目录中是否存在文件
                    val localFile = File(IMSConfig.downloadFileDirPath + fileName)
                    // Names that resolve outside the download directory are refused. For example,
                    // "../x.txt" has a canonical path outside it.
                    if (!isInsideDir(localFile, File(IMSConfig.downloadFileDirPath))) {
                        LogUtils.e("文件名无效：$fileName")
                        return@setOnMsgClickListener
                    }
                    // A missing file is downloaded after the storage permission is granted, inside
                    // FileDownloadPermissionCallback. An existing file is opened directly.
                    if (!localFile.exists()) {
                        //下载文件
                        XXPermissions.with(this)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .request(FileDownloadPermissionCallback(filePath, localFile, this))
                    }else{
                        LogUtils.e("文件path" + localFile.absolutePath)
                        LogUtils.e("文件size" + FileSizeUtil.getFileSize(localFile))
                        OpenFileUtil.openFile(baseContext, localFile.absolutePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mAdapter?.setMsgLongClickListener { msg ->
        }

        mAdapter?.setOnAvatarClickListener {

        }

        // Text and image resends delete the stored record and the list row, then send the content
        // again as a new message. Voice, video and file resends remove only the list row and pass
        // the originTraceId and id to the view model. Any other message type is ignored.
        mAdapter?.setMsgResendListener { msg ->
            when (msg.type) {
                IMessage.MessageType.SEND_TEXT -> {
                    mViewModel.deleteLocalMsg(mConversation!!.sessionId, msg.id)
                    mAdapter?.delete(msg)
                    mViewModel.sendTextMsg(msg.text, mConversation!!)
                }
                IMessage.MessageType.SEND_IMAGE -> {
                    mViewModel.deleteLocalMsg(mConversation!!.sessionId, msg.id)
                    mAdapter?.delete(msg)
                    mViewModel.sendImageMsg(baseContext, msg.mediaFilePath, mConversation!!)
                }
                IMessage.MessageType.SEND_VOICE ->{
                    mAdapter?.delete(msg)
                    mViewModel.reSendVoiceMsg(msg.originTraceId, mConversation!!,msg.id)
                }
                IMessage.MessageType.SEND_VIDEO ->{
                    mAdapter?.delete(msg)
                    mViewModel.reSendVideoMsg(msg.originTraceId, mConversation!!,msg.id)
                }
                IMessage.MessageType.SEND_FILE ->{
                    mAdapter?.delete(msg)
                    mViewModel.reSendFileMsg(msg.originTraceId, mConversation!!,msg.id)
                }
                else -> {}
            }
        }

        findViewById<ChatView?>(R.id.chat_view)?.setAdapter(mAdapter)
        mAdapter?.let {
            // After the adapter is attached, the list starts at position 0, the newest end.
            it.layoutManager?.scrollToPosition(0)
        }
    }

    override fun onCEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        when (topic) {
            "CHAT_PUSH" -> {
                // Pushes for other sessions are ignored. For this session, the messages are first
                // marked read, and then only the newer messages are fetched, counted from
                // messageList[0]. A full local load is done instead when the list is empty.
                if ((obj as ChatInfo).sessionId == mConversation!!.sessionId) {
                    //当前消息是本消息对话发送的
                    //消息状态回执，设置已读
                    mViewModel.msgRead(mConversation!!.sessionId, mConversation!!)
                    //消息展示
                    if (mAdapter != null && mAdapter!!.itemCount == 0) {
                        mViewModel.loadLocalChatList(mConversation!!.sessionId)
                    } else {
                        val lastMsg = mAdapter!!.messageList[0]
                        mViewModel.queryLastChat(lastMsg)
                    }
                }
            }
            "CHAT_QUERY_CHAT_LIST" -> {
                // The server time from the query response replaces the stored timestamp. The local
                // list is reloaded 1000 ms later.
                serverTimestamp = (obj as AppMessage).timestamp
                mViewModel.setServerTimestamp(serverTimestamp)
                PosterHandler.getInstance()?.postDelayed({
                    //同步服务器的消息
                    mViewModel.loadLocalChatList(mConversation!!.sessionId)
                }, 1000)
                //消息状态回执，设置已读
                mViewModel.msgRead(mConversation!!.sessionId, mConversation!!)
            }
            "CHAT_SEND_MSG" -> {
                LogUtils.d("发送消息SEND_MSG")
                PosterHandler.getInstance()?.post {
                    mAdapter?.let {
                        // With an empty list, the whole local history is loaded. Otherwise the
                        // sent ChatInfo list is converted by handleMsg and posted to lastMsgData,
                        // where the createObserver observer adds it to the list.
                        if (mAdapter!!.itemCount == 0) {
                            mViewModel.loadLocalChatList(mConversation!!.sessionId)
                        }else{
                            try {
                                val msgList = obj as MutableList<ChatInfo>
                                LogUtils.d("发送消息SEND_MSG"+msgList)
                                val sendingList = mViewModel.handleMsg(msgList)
                                mViewModel.lastMsgData.value = sendingList
                            }catch (e : Exception){
                                e.printStackTrace()
                                val lastMsg = mAdapter!!.messageList[0]
                                mViewModel.queryLastChat(lastMsg)
                            }
                        }
                    }
                }
            }
            // A send that got no ack after its resends fails the same way (code 500).
            "CHAT_SEND_MSG_RESPONSE", "CHAT_REQUEST_SEND_FAIL" -> {
                // After 250 ms, every row whose originTraceId equals the response traceId gets
                // state 1 on success and 2 on failure. Only the last matching row is then redrawn
                // through updateMessage.
                PosterHandler.getInstance()?.postDelayed({
                    LogUtils.d("发送消息RESPONSE " + resultCode)
                    val appMsg = obj as AppMessage
                    LogUtils.d("发送消息RESPONSE:" + appMsg)
                    var tempMsg : MyMessage? = null
                    for (i in 0 until mAdapter!!.messageList.size) {
                        if (mAdapter!!.messageList[i].originTraceId == appMsg.traceId) {
                            tempMsg = mAdapter!!.messageList[i]
                            tempMsg.state = if (appMsg.responseSuccess(appMsg.code)) 1 else 2
                        }
                    }
                    tempMsg?.let {
                        PosterHandler.getInstance()?.post {
                            mAdapter!!.updateMessage(it.msgId,it)
                        }
                    }
                }, 250)
            }
            "CHAT_REQUEST_RESPONSE" -> {
                // Only a failed QUERY_CHAT_LIST response is handled. It falls back to the messages
                // stored locally.
                if (msgCode == AppMessage.TraceType.QUERY_CHAT_LIST.value && resultCode != AppMessage.ResponseState.SUCCESS.value) {
                    //获取消息列表失败
                    mViewModel.loadLocalChatList(mConversation!!.sessionId)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A drop in height of more than 300 px is taken as the keyboard height and becomes the
        // menu height. For example, going from 1800 to 1100 sets 700, while a drop of 150 or any
        // growth in height is ignored.
        val change = oldh - h
        if (change > 300) {
            findViewById<ChatView?>(R.id.chat_view)?.setMenuHeight(change)
        }
    }

    override fun onKeyBoardStateChanged(state: Int) {
        // Only state -1 is handled; every other keyboard state is left to ChatView.
        when (state) {
            // 键盘隐藏
            -1 -> {
                val chatInputView = findViewById<ChatView?>(R.id.chat_view)?.chatInputView
                val imeIsOpen = mImm != null && mImm!!.isActive
                // The whole menu is closed when the menu is INVISIBLE, or when the soft input is
                // off and the menu is GONE.
                if (chatInputView != null && (chatInputView.menuState == View.INVISIBLE || (!chatInputView.softInputState
                            && chatInputView.menuState == View.GONE))
                ) {
                    //若未显示菜单则隐藏整个菜单
                    mWindow!!.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    )
                    // The calling thread waits 100 ms after the soft input mode changes and before
                    // the menu layout is dismissed.
                    try {
                        //设置休眠时间
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    //隐藏功能和输入法菜单
                    chatInputView.dismissMenuLayout()
                }
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is acted on. The method always returns false, so the touch still
        // reaches the views underneath.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val chatInputView = findViewById<ChatView?>(R.id.chat_view)?.chatInputView
            chatInputView?.let {
                //点击屏幕时
                if (v != null && v.id == it.inputView.id) {
                    //触摸点为EditText
                    if (it.menuState == View.VISIBLE && !it.softInputState) {
                        //若菜单显示，且输入法隐藏时，直接显示输入法
                        it.dismissMenuAndResetSoftMode()
                    }
                    return false
                } else {
                    //若在屏幕其它区域点击
                    if (it.menuState == View.VISIBLE) {
                        //若菜单显示则隐藏菜单
                        it.dismissMenuLayout()
                    }
                    // The keyboard is hidden only when a view has focus, because its window token
                    // is needed. The input view's soft input state is then set to false so that
                    // later checks see it closed.
                    if (it.softInputState) {
                        //若输入法显示则隐藏输入法
                        val view = currentFocus
                        mImm?.let {m->
                            if (view != null) {
                                m.hideSoftInputFromWindow(
                                    view.windowToken, 0
                                )
                                mWindow!!.setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                )
                                it.setSoftInputState(false)
                            }
                        }
                    }
                }
            }
        }
        return false
    }


    /**
     * Pairs the ACTION_GET_CONTENT request with its result in onActivityResult.
     */
    private val REQUEST_CODE_OPEN_FILE_MANAGER = 1000

    fun openFileManager() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // The picker opens only on a full grant. Any MIME type is accepted, and
                    // CATEGORY_OPENABLE limits the choices to files that can be opened as streams.
                    if (allGranted) {
                        // 权限已授予，打开文件管理器
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.setType("*/*") // 设置要显示的文件类型，这里是所有类型
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        startActivityForResult(intent, REQUEST_CODE_OPEN_FILE_MANAGER)
                    }
                }
            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The input menu is dismissed for every activity result, before the request code is
        // checked.
        findViewById<ChatView?>(R.id.chat_view)?.chatInputView?.dismissMenuLayout()
        if (requestCode == REQUEST_CODE_OPEN_FILE_MANAGER && data != null) {
            val uri = data.data
            try {
                // 获取文件的真实路径
                val filePath: String = URIUtil.Uri2Path(baseContext,uri)
                LogUtils.d("File Path: $filePath")
                if(filePath.isEmpty()) return
                if(!checkFileSizeLimit(File(filePath))){
                    ToastUtils.showShort("文件大小超过"+FileSizeUtil.FormetFileSize(IMSConfig.FILE_LIMIT_SIZE.toLong()) + ",请重新选择")
                    return
                }
                // The extension is the text after the last dot, so "/x/clip.mp4" gives "mp4". A
                // path without a dot yields the whole path and goes to the generic file upload.
                val fileFormat = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length)
                LogUtils.d ("文件格式" + fileFormat)
                // Image extensions reuse the zip-and-upload path, video extensions go through
                // handleVideoMsg, and everything else is uploaded as a plain file.
                when (fileFormat) {
                    "bmp", "gif", "jpg", "png", "jpeg" -> {
                        IMOSSUploader.zipAndUpload(baseContext, arrayListOf(filePath), SendFilesUploadCallback(this))
                        return
                    }

                    "3gp", "flv", "mp4" -> {
                        handleVideoMsg(filePath)
                        return
                    }

                    else -> {
                        IMOSSUploader.uploadFile(baseContext, filePath, FileUploadCallback(filePath, this))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(e.message)
            }
        }
    }
    //判断文件是否位于目录内
    private fun isInsideDir(file: File, dir: File): Boolean {
        val dirPath = dir.canonicalPath
        // A separator is appended to the directory path, so "/data/dl" does not match
        // "/data/dl2/a.txt". A file must sit below "/data/dl/" to pass.
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    //判断文件大小
    private fun checkFileSizeLimit(file: File): Boolean {
        val fileSize = FileSizeUtil.getFileSize(file)
        // The limit is inclusive: a file exactly at FILE_LIMIT_SIZE passes.
        return fileSize <= IMSConfig.FILE_LIMIT_SIZE
    }

    override fun onPause() {
        super.onPause()
        mAdapter?.let {
            // Stops any voice playback from the adapter's player when the screen leaves the
            // foreground.
            it.getmMediaPlayer()?.stop()
        }
    }

    override fun onDestroy() {
        //更新最后一条消息
        if(!mAdapter?.messageList.isNullOrEmpty()){
            mAdapter?.let {
                val lastMsg = it.messageList[0]
                mViewModel.updateConversationLastMsg(lastMsg)
            }
        }
        CEventCenter.unregisterEventListener(this)
        super.onDestroy()
    }
}
