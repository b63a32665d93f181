/*
 * Immutable banner record in which every property is nullable, so each read needs a null check.
 */
package com.solvevex.allloveagent.bean

data class BannerBean(
    val createTime: String?,
    val id: Int?,
    val img: String?,
    val imgName: String?,
    val jumpMethod: String?,
    val url: String?,
    val position: Int?,
    val positionMsg: String?,
    val rotationChartId: String?,
    val updateTime: String?
)
