// Payload of a text message: {"text":"…"}; the sender stores the text Uri-encoded.
package com.belletor.kulaims.bean

class TextMsgBean : BaseMsgBean() {
    var text: String = ""
}
