// Payload of a voice message: "audio/<ext>" content type, the uploaded URL, byte size, duration and file name.
package com.belletor.kulaims.bean

class VoiceMsgBean : BaseMsgBean() {
    var contentType: String? = null
    var url: String? = null
    var size: Long = 0L
    var duration: Long? = null
    var name: String = ""
}
