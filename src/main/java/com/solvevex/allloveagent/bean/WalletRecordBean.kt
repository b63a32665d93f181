/*
 * Data holder for a wallet record list: nullable amount and total, plus a non-null list of Info
 * entries.
 */
package com.solvevex.allloveagent.bean

import java.io.Serializable

data class WalletRecordBean(
        val amount: Double?,
        val infos: List<Info>,
        val total: Int?
) {
    /**
     * Serializable entry; only businessType is non-null.
     */
    data class Info(
            val amount: String?,
            val applyNo: String?,
            val businessType: String,
            val createTime: String?,
            val reason: String?,
            val serviceCharge: Double?,
            val status: String?,
            val statusInt: Int?,
            val withdraw: Int?
    ):Serializable
}
