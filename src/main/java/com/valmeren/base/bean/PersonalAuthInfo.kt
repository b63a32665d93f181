/*
 * Mutable holder of account setup flags; each starts null rather than false, so callers see three
 * possible states.
 */
package com.valmeren.base.bean

open class PersonalAuthInfo {
    /**
     * 支付密码
     */
    var password: Boolean? = null

    /**
     * 绑定微信
     */
    var wxAuth: Boolean? = null

    /**
     * 绑定支付宝
     */
    var aliAuth: Boolean? = null

    /**
     * 绑定邀请码
     */
    var invite: Boolean? = null

    /**
     * 绑定上级
     */
    var parent: Boolean? = null
}
