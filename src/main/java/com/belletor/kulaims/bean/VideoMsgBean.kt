// Payload of a video message (the "video" part of RequestVideoMsgBean): duration, frame size, bytes, type, name and URL.
package com.belletor.kulaims.bean

class VideoMsgBean : BaseMsgBean() {
    var duration: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var size: Long = 0L
    var contentType: String = ""
    var name: String = ""
    var url: String = ""
}
