/*
 * Holds one device record and its list of grant entries, all as mutable properties. Both classes
 * implement Serializable so they can go through Java serialization together, and as data classes
 * their equality and copy cover every constructor field.
 */
package com.solvevex.allloveagent.bean

import java.io.Serializable

/**
 * bindStatus and equipmentGrantInfos are the only non-nullable parameters, so every instance must
 * supply them.
 */
data class DeviceBean(
    var code: String?,
    var electricity: String?,
    var equipmentName: String?,
    var equipmentStatus: String?,
    var grant: String?,
    var houseNumber: String?,
    var installAddress: String?,
    var installVillage: String?,
    var phone: String?,
    var recentUseTime: String?,
    var activeStatus: Boolean?,
    var activeTime: String?,
    var activeUserId: String?,
    var bindUserId: String?,// 机主id
    var adminName: String?,// 管理员名字
    var bindTime: String?,// 绑定时间
    var createTime: String?,// 创建时间
    var errorMsg: String?,
    var installDetails: String?,
    var qrCode: String?,
    var payWay: Int?,
    var agentArea: String?,// 区域
    var bindNum: String?,// 绑定次数
    var bindStatus: Boolean,
    var identity: String?,

    var equipmentGrantInfos: MutableList<EquipmentGrantInfoDTO>
) : Serializable {

    /**
     * Each entry holds a user id, name and phone with a grant value and creation time, all
     * nullable.
     */
    data class EquipmentGrantInfoDTO(
        var createTime: String?,
        var grant: String?,
        var name: String?,
        var phone: String?,
        var userId: String?
    ) : Serializable {}
}
