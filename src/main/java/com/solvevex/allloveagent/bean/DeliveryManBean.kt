package com.solvevex.allloveagent.bean

/**
 * DeliveryManBean
 * 配送人员
 */
data class DeliveryManBean(
    val id: String?,
    val userId: String?,
    val personId: String?,
    val name: String,
    val sex: Int,
    val phone: String,
    val villageCount: Int,
    val createTime: String
)
