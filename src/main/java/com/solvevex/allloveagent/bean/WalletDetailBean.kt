/*
 * Holds one withdrawal record and maps its numeric status to an icon resource and a status label
 * for display.
 */
package com.solvevex.allloveagent.bean

import com.solvevex.allloveagent.R

import kotlin.Pair

data class WalletDetailBean(
    val accountStr: String?,
    val amount: String?,
    val applyNo: String?,
    val createTime: String?,
    val name: String?,
    val payAmount: String?,
    val phone: String?,
    val reason: String?,
    val serviceCharge: String?,
    val status: Int?,
    val updateTime: String?,
    var withdraw: Int?,
    var applyTag: Int?
)
{
    /**
     * Statuses 1 and 3 share an icon but get different labels. Null or any other status, such as
     * 7, yields ic_wallet_record_detail_1 with an empty label.
     */
    fun getPair(): Pair<Int, String> {
        return when(status) {
            0 -> Pair(R.mipmap.ic_wallet_record_detail_1, "提现审核中")
            1 -> Pair(R.mipmap.ic_wallet_record_detail_2, "打款成功")
            2 -> Pair(R.mipmap.ic_wallet_record_detail_3, "提现失败")
            3 -> Pair(R.mipmap.ic_wallet_record_detail_2, "提现成功")
            else -> {Pair(R.mipmap.ic_wallet_record_detail_1, "")}
        }
    }
}
