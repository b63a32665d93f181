/*
 * Carries one user's profile fields, status flags and optional bank, Wx and Ali binding records as
 * immutable values; every property is nullable, so callers must handle null for each one,
 * including the Boolean flags.
 */
package com.valmeren.base.bean

import java.io.Serializable

data class UserInfoBean(
    val userId: String?,
    val username: String?,
    val phone: String?,
    val inviteCode: String?,
    val portrait: String?,
    val identityLevel: Int?,
    val agentArea: String?,
    val auth: Boolean?,
    val payPassword: Boolean?,
    val password: Boolean?,
    val bindBank: BindBankBean?,
    val bindWx: BindWxBean?,
    val bindAli: BindAliBean?,
) : Serializable {
    /**
     * Each nested bean also implements Serializable, because serializing the outer object would
     * otherwise throw NotSerializableException whenever a binding is non-null.
     */
    data class BindBankBean(
        val account: String?,
        val accountName: String?,
        val bank: String?,
        val bankBranch: String?,
        val qrCode: String?,
    ) : Serializable

    data class BindWxBean(
        val qrCode: String?,
    ) : Serializable

    data class BindAliBean(
        val account: String?,
        val accountName: String?,
        val qrCode: String?,
    ) : Serializable
}
