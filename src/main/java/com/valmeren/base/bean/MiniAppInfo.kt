/*
 * Immutable mini-app record; only appId and route are non-null, so both must always be supplied.
 */
package com.valmeren.base.bean

data class MiniAppInfo(
    val id: Int?,
    val appletsId: String?,
    val appletsName: String?,
    val appletsSubject: String?,
    val advertisementStatus: Int?,
    val createTime: String?,
    val appId: String,
    val secret: String?,
    val route: String
)
