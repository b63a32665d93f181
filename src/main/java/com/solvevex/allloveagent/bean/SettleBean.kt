/*
 * Holds one application record with its number, creation time, three money amounts, status and
 * user details, every field nullable.
 */
package com.solvevex.allloveagent.bean

data class SettleBean(
    val adress: String?,
    val applyNo: String?,
    val createTime: String?,
    val money: Double?,
    val arrivalMoney: Double?,
    val commissionMoney: Double?,
    val phone: String?,
    val portrait: String?,
    val status: Int?,
    val userId: String?,
    val username: String?
)
