/*
 * Generic reply wrapper; isSuccess returns only the success flag.
 */
package com.belletor.kulaims.bean

data class BaseResponse<T>(
    var code: String,
    var msg: String?,
    var success: Boolean,
    var resultObj: T
) {
    fun isSuccess(): Boolean {
        return success
    }
}
