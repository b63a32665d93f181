/*
 * Holds one residential-area record as a mutable data class. It implements Serializable, so Java
 * object serialization can write it whole.
 */
package com.solvevex.allloveagent.bean

import java.io.Serializable

/**
 * Only the properties typed with ? accept null; every other one must be given when the object is
 * built.
 */
data class UptownBean(
    var id: String,
    var villageId: String,
    var userId: String,
    var parentId: String?,
    var village: String,
    var address: String,
    var detailAddress: String,
    var serviceTime: String?,
    var elevator: Boolean,
    var serviceFee: Double,
    var equipmentNum: Int?,
    var version: Int?,
    var createTime: String?,
    var bindTime: String?,
    var isCheck: Boolean,
    var checkTime: String?,
    var checkStatus: Int?,
    var description: String?
) : Serializable
