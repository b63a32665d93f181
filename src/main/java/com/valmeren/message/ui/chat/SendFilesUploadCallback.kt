/*
 * After an upload succeeds, logs the returned URL and sends it as an image message in the
 * activity's current conversation; failures are ignored.
 */
package com.valmeren.message.ui.chat

import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.utils.IMOSSUploader

/**
 * 发送文件消息上传回调
 */
class SendFilesUploadCallback(private val activity: ChatActivity) : IMOSSUploader.CallBack {
    override fun onFailure(path: String) {
        //没做反应
    }

    override fun onSuccess(url: String) {
        LogUtils.d("上传成功：" + url)
        // The !! throws if mConversation is null.
        activity.mViewModel.sendImageMsg(
            activity.baseContext,
            url,
            activity.mConversation!!
        )
    }
}
