package com.valmeren.base.bean

/**
 * @Des: 登录成功返回的内容
 */
data class LoginSuccessBean(
    var accessToken: String?,
    var refreshToken: String?,
    var expires: String?,
    var scope: String?,
    var tokenType: String?
)
