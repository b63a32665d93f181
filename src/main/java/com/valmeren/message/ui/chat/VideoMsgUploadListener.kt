/*
 * After a video and its frame image are uploaded, writes both returned paths into the caller's
 * beans and sends them as one video message; failures are ignored.
 */
package com.valmeren.message.ui.chat

import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.utils.IMOSSUploader

/**
 * 视频消息上传监听
 */
class VideoMsgUploadListener(
    private val videoMsgBean: VideoMsgBean,
    private val thumbnailBean: VideoThumbnailBean,
    private val activity: ChatActivity
) : IMOSSUploader.OnVideoUploadListener {

    override fun onSuccess(ossVideoPath: String, ossFramePath: String) {
        LogUtils.d("ossVideoPath:" + ossVideoPath)
        LogUtils.d("ossFramePath:" + ossFramePath)
        // The beans are the same objects passed in, so the caller's instances also get these URLs.
        videoMsgBean.url = ossVideoPath
        thumbnailBean.url = ossFramePath
        // The !! throws if mConversation is null.
        activity.mViewModel.sendVideoMsg(videoMsgBean, thumbnailBean, activity.mConversation!!)
    }

    override fun onFailure() {
        //没做反应
    }
}
