package com.valmeren.base.bean

/** A signed WeChat pay order (JSON keys appid, partnerId, prepayId, nonceStr, timestamp, sign). */
class WechatSignInfo {
    var appid: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var nonceStr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
