/*
 * Holds a login response: a token and, for WeChat sign-in, a nested record of the WeChat account,
 * its registration flag and the user's details. All fields are mutable and nullable, and all start
 * as null except register, which starts as false.
 */
package com.valmeren.login.bean

import com.valmeren.base.bean.UserInfoBean

/**
 * 登录信息
 */
open class LoginAuthInfo {
    /**
     * token
     */
    var token: String? = null

    /**
     * 微信登录信息
     */
    var wechatLoginDto: WechatLoginDtoDataBean? = null

    class WechatLoginDtoDataBean {
        /**
         * 是否注册
         */
        var register: Boolean? = false

        /**
         * openId
         */
        var openId: String? = null

        /**
         * 昵称
         */
        var username: String? = null

        /**
         * 头像
         */
        var portrait: String? = null

        /**
         * wxUnionId
         */
        var wxUnionId: String? = null

        /**
         * 用户信息
         */
        var userDetail: UserInfoBean? = null
    }
}
