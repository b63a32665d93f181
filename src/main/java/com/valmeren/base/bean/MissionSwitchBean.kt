/*
 * Immutable key, name and value switch record; every field is nullable, so readers must handle
 * missing values.
 */
package com.valmeren.base.bean

data class MissionSwitchBean(
    val id: String?,
    val dltFlg: Boolean?,
    val createTime: String?,
    val updateTime: String?,
    val version: Int?,
    val key: String?,
    val name: String?,
    val value: String?,
    val manorEnabled: String?,
    val description: String?
)
