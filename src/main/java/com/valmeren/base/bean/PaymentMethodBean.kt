/*
 * Mutable payment method model; fields start null, except id at zero and checked at false.
 */
package com.valmeren.base.bean

open class PaymentMethodBean{
    var appId : String? = null
    var channelId : String? = null
    var fictitiousId : String? = null
    var fictitiousNumber : Double? = null
    var id : Int = 0
    var payIcon : String? = null
    var payType : String? = null
    var payName : String? = null


    /**
     * Each constant carries its own fixed string code, readable through value.
     */
    enum class PaymentType(val value: String?) {
        WECHAT("1"),
        ALIPAY("2"),
        BANK("3"),
        CREDIT("4")
    }

    var checked = false
}
