/*
 * Serializable record of a certification order, holding attempt counts, price, status, identity
 * fields and payment state, with AuthType naming the two kinds of auth.
 */
package com.valmeren.base.bean

import java.io.Serializable

/**
 * @Des: 认证数据对象
 */
class CertificationAuthBean : Serializable {
    var authIdCardNum = 0//总的认证次数
    var authPrice: Double? = null
    var authStatus = 0
    var authType: String? = null
    var idCard: String? = null
    var orderNo: String? = null
    var realName: String? = null
    var result: String? = null
    var surplusAuthNum = 0
    var surplusTotalAuthNum = 0
    var payAmount: Double? = 0.0
    var payStatus: Int? = 0

    /**
     * Each constant's value is the same as its own name.
     */
    enum class AuthType(val value: String) {
        VERIFIED("VERIFIED"), AUTHENTICATION("AUTHENTICATION")
    }
}
