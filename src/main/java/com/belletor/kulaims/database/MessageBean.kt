// Payload of a system-session message (notice list and detail page): title, text, time and where a tap leads.
package com.belletor.kulaims.database

import java.io.Serializable

class MessageBean : Serializable {
    var msgTitle: String? = null
    var msgContent: String? = null
    var pushTime: Long? = null
    /** One of [MsgMethodType] values. */
    var jumpMethod: String? = null
    var jumpUrl: String? = null

    /** How a tap on the message opens jumpUrl; the codes are the backend's jumpMethod codes for banners (0 route, 1 link, 2 HTML body). */
    enum class MsgMethodType(val value: String) {
        /** 路由跳转 */
        ROUT("0"),
        /** 网页链接 */
        LINK("1"),
        /** 富文本详情 */
        HTML("2")
    }

    companion object {
        private const val serialVersionUID = 42L
    }
}
