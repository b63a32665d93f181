package com.solvevex.allloveagent.bean

/**
 * @Description: 申请提现页面配置
 */

data class WithdrawConfigBean(
        val amount: Double?,
        val enable: Boolean,
        val bindAli: Boolean,
        val bindBank: Boolean,
        val bindWX: Boolean,
        val commisson: Double?,
        val desc: String?,
        val minApply: Double,
        val bankName: String?,
        val bankAccount: String?
)
