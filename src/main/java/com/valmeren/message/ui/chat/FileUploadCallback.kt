/*
 * After a file upload succeeds, builds a file message from the local path and the returned URL and
 * sends it through the view model; failures are ignored.
 */
package com.valmeren.message.ui.chat

import cn.jiguang.imui.utils.FileSizeUtil
import com.belletor.kulaims.bean.FileMsgBean
import com.belletor.kulaims.utils.IMOSSUploader
import java.io.File

/**
 * 文件消息上传回调
 */
class FileUploadCallback(
    private val path: String,
    private val activity: ChatActivity
) : IMOSSUploader.CallBack {
    override fun onFailure(path: String) {
        //没做反应
    }

    override fun onSuccess(url: String) {
        val fileMsgBean = FileMsgBean()
        fileMsgBean.url = url
        // The text after the last slash, e.g. "/sdcard/a/report.pdf" gives "report.pdf".
        val name = path.substring(path.lastIndexOf("/") + 1, path.length)
        // The dot is kept, so a URL ending "report.pdf" gives ".pdf".
        val contentType = url.substring(url.lastIndexOf("."), url.length)
        fileMsgBean.name = name
        fileMsgBean.contentType = contentType
        fileMsgBean.size = FileSizeUtil.getFileSize(File(path))
        activity.mViewModel.sendFileMsg(fileMsgBean, activity.mConversation!!)
    }

}
