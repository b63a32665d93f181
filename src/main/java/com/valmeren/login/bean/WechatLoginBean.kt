package com.valmeren.login.bean

/**
 * 微信登录
 */
data class WechatLoginBean(
    /**
     * openId
     */
    val openId: String?,
    val parentId: String?,
    val password: String?,
    /**
     * 手机号
     */
    val phone: String?,
    /**
     * 头像
     */
    val portrait: String?,
    /**
     * 是否注册
     */
    val register: Boolean,
    val salt: String?,
    val unionId: String?,
    val userId: String?,
    /**
     * 名字
     */
    val username: String?
)
