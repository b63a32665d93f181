/*
 * Describes one express point with its address, picture, service hours, optional village list and
 * nullable audit fields, all Serializable.
 */
package com.solvevex.allloveagent.bean

import java.io.Serializable

data class ExpressPointBean(
    var id: String,
    var transferId: String,
    var address: String,
    var detailAddress: String,
    var pictureUrl: String,
    var serviceTime: String,
    var transferName: String,
    var type: Int,
    var user_id: String?,
    var villageList: List<VillageDTO>?,
    var auditStatus: String?,
    var createTime: String?,
    var auditTime: String?,
    var reason: String?
):Serializable {
    /**
     * Must be Serializable too, because serializing the outer bean serializes every village in its
     * list.
     */
    data class VillageDTO(
        var villageId: String,
        var villageName: String
    ) : Serializable
}
