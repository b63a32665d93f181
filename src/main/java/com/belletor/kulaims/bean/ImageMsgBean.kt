// Payload of an image message: the uploaded URL and the picture's size.
package com.belletor.kulaims.bean

class ImageMsgBean : BaseMsgBean() {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
    var size: Long = 0L
}
