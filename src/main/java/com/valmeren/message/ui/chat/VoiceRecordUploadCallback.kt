/*
 * Once a voice recording is uploaded, builds a voice message from the local path, the file's size,
 * the duration and the returned URL, then sends it.
 */
package com.valmeren.message.ui.chat

import cn.jiguang.imui.utils.FileSizeUtil
import com.belletor.kulaims.bean.VoiceMsgBean
import com.belletor.kulaims.utils.IMOSSUploader
import java.io.File

/**
 * 录音上传回调
 */
class VoiceRecordUploadCallback(
    private val filePath: String,
    private val voiceFile: File,
    private val duration: Int,
    private val activity: ChatActivity
) : IMOSSUploader.CallBack {
    override fun onFailure(path: String) {
        // nothing to do
    }

    override fun onSuccess(url: String) {
        val index = filePath.lastIndexOf(".")
        // The extension after the last dot becomes the MIME subtype: "/rec/a1.amr" gives
        // "audio/amr"; with no dot, index is -1 and the whole path is used.
        val contentType = filePath.substring(index + 1)

        val voiceMsgBean = VoiceMsgBean()
        voiceMsgBean.contentType = "audio/$contentType"
        voiceMsgBean.url = url
        voiceMsgBean.size = FileSizeUtil.getFileSize(voiceFile)
        voiceMsgBean.duration = duration.toLong()
        // The part after the last slash, e.g. "a1.amr".
        voiceMsgBean.name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)

        activity.mViewModel.sendVoiceMsg(voiceMsgBean, activity.mConversation!!)
    }
}
