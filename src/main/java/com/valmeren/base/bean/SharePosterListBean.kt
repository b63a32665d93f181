package com.valmeren.base.bean

/**
 * Every field may be null, so callers must check each one before use.
 */
data class SharePosterListBean(
    val resourceUrl: String?, // 海报下载信息解压包地址
    val appId: String?,
    val appKey: String?,
    val invitationCode: String?, // 用户的邀请码

    val username: String?, // 当前用户的用户名称
    val portrait: String?, // 当前用户的头像地址
    val invitationCount: Int?, // 此用户邀请总人数
    val shareUrl: String?, // 当前用户的邀请入口
    val shareObjUrl: String?, // 当前用户的分享对象H5链接
    val sharePostersDto: SharePostersDto?, // 当前用户的所有海报

) {
    /**
     * Unlike the rest, groupContent, momentContent and messageContent are non-null and must be
     * supplied.
     */
    data class SharePostersDto(
        val id: Int?, // id
        val appId: String?, // 当前 appId
        val platform: String?, // 当前平台信息
        val image: List<String>?,

        val groupContent: String, //内容
        val momentContent: String, //内容
        val h5Content: String?, //内容
        val messageContent: String, //内容
        val status: String?, // 开放状态

    )
}
