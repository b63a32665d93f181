// The IM login identity handed to IMModelUtil.initIMS (it fills the WebSocket URL), and the client types.
package com.belletor.kulaims.bean

class IMUserBean {
    var userId: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var client: String? = null
    var ticket: String? = null

    /** The value is what IMModelUtil.initModel stores as the SP int "clientType". */
    enum class ClientType(val value: Int) {
        DELIVERY(2)
    }
}
