/*
 * When a captured photo finishes uploading, logs its URL and sends it as an image message to the
 * current conversation through the view model; failures are ignored.
 */
package com.valmeren.message.ui.chat

import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.utils.IMOSSUploader

/**
 * 相机拍照上传监听
 */
class TakePictureUploadCallback(private val activity: ChatActivity) : IMOSSUploader.CallBack {
    override fun onFailure(path: String) {
        //没做反应
    }

    override fun onSuccess(url: String) {
        LogUtils.d("上传成功：" + url)
        activity.mViewModel.sendImageMsg(
            activity.baseContext,
            url,
            activity.mConversation!!
        )

    }

}
