/*
 * Holds five nullable integer values for a community; any may be null.
 */
package com.solvevex.allloveagent.bean

data class CommunityDataBean(
    val deliverNum: Int?,
    val equipmentNum: Int?,
    val teamNum: Int?,
    val transferNum: Int?,
    val villageNum: Int?
)
