package com.valmeren.base.bean

/**
 * @Des: html body 的数据对象
 */
class HtmlBodyInfo {
    var privacyPolicy //隐私政策
            : String? = null
    var userAgreement //用户协议
            : String? = null
    var unsubscribe //如何注销
            : String? = null
}
