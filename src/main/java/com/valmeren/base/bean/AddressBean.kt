package com.valmeren.base.bean

import java.io.Serializable

/**
 * @Des: 地址
 */
data class AddressBean(
    val id: Int?,
    val userId: Int?,
    val createAt: String?,
    val consignee: String?,
    val mobile: String?,
    val provinces: String?,
    val detail: String?,
    val isDefault: Int?,
    val province: String?,
    val city: String?,
    val district: String?
) : Serializable
