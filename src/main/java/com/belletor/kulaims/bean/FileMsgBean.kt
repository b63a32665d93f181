// Payload of a file message: the uploaded URL, the file name, its ".ext" content type and byte size.
package com.belletor.kulaims.bean

class FileMsgBean : BaseMsgBean() {
    var url: String? = null
    var name: String = ""
    var contentType: String = ""
    var size: Long? = null
}
