/*
 * Holds one settlement record as a flat set of read-only values: account fields under three
 * prefixes, money amounts as Double, and time fields kept as plain strings rather than parsed
 * dates.
 */
package com.solvevex.allloveagent.bean

/**
 * Every property is nullable and has no default, so a caller must pass all of them and check for
 * null on read. Being a data class, its equals, hashCode, toString and copy cover every property.
 */
data class SettleDetailBean(
    val accountAliImg: String?,
    val accountAliNum: String?,
    val accountAliUser: String?,
    val accountBcKaihuhang: String?,
    val accountBcNum: String?,
    val accountBcUser: String?,
    val accountBcZhihang: String?,
    val accountWxImg: String?,
    val adress: String?,
    val applyNo: String?,
    val applyType: String?,
    val arrivalMoney: Double?,
    val comfirmTime: String?,
    val commission: Double?,
    val commissionMoney: Double?,
    val createTime: String?,
    val dealCertificate: String?,
    val dealNotes: String?,
    val dealTime: String?,
    val dealUserId: String?,
    val dealUserIdentity: String?,
    val dealUserIdentityName: String?,
    val dealUserPhone: String?,
    val id: Int?,
    val money: Double?,
    val phone: String?,
    val platform: Int?,
    val portrait: String?,
    val status: Int?,
    val surplusMoney: Double?,
    val title: String?,
    val updateTime: String?,
    val userId: String?,
    val username: String?
)
