package com.solvevex.allloveagent.bean

/**
 * One page of the user's feedback records from user/problem/userList; DataBean is also the user/problem/detail result.
 */
data class FeedbackInfo(
    val records: ArrayList<DataBean>?
) {

    /**
     * One feedback report: state 0 means unprocessed, and problemImages is a comma-separated list of image URLs.
     */
    data class DataBean(
        val problemId: String?,
        val problemName: String?,
        val problemContent: String?,
        val problemImages: String?,
        val state: Int?,
        val createTime: String?,
        val reply: String?,
        val updateTime: String?
    )
}
