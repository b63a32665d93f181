/*
 * Entry for an ad icon or material, with its media link, jump target and timestamps.
 */
package com.valmeren.base.bean

/**
 * @Des:广告图标dto
 */
class MediaListDTO {
    var id: Int? = null
    var mediaName: String? = null
    var mediaUrl: String? = null
    var dltFlg: Int? = null
    var createTime: String? = null
    var updateTime: String? = null
    var jumpLink: String? = null
    var jumpType = 0
    var mediaType: Int = 1 // 【1:图标;2:素材】
}
