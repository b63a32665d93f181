/*
 * Reads the map in three steps that must stay in this order: copy the three known keys and ignore
 * the rest, optionally strip braces, then split result on "&". Example: result
 * "{auth_code=A1&result_code=200}" with removeBrackets gives authCode "A1" and resultCode "200".
 * Without removeBrackets the first piece is "{auth_code=A1", which matches no prefix, so authCode
 * stays "".
 */
package com.valmeren.base.bean

import android.text.TextUtils

/**
 * Alipay auth result. With removeBrackets the status, memo and result lose their "{...}" braces;
 * result_code, auth_code and alipay_open_id are read from the "&"-separated result.
 */
class AuthResult(rawResult: Map<String, String>, removeBrackets: Boolean) {
    var resultStatus: String? = null
        private set
    var memo: String? = null
        private set
    var result: String? = null
        private set
    var resultCode: String? = null
        private set
    var authCode: String = ""
        private set
    var alipayOpenId: String? = null
        private set

    init {
        for ((key, value) in rawResult) {
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
        if (removeBrackets) {
            resultStatus = removeBrackets(resultStatus)
            memo = removeBrackets(memo)
            result = removeBrackets(result)
        }
        result?.split("&")?.forEach { value ->
            when {
                value.startsWith("alipay_open_id") -> alipayOpenId = removeBrackets(value.substringAfter("="))
                // A piece with no "=" passes through whole, because substringAfter then returns
                // the full string.
                value.startsWith("auth_code") -> authCode = removeBrackets(value.substringAfter("=")) ?: ""
                value.startsWith("result_code") -> resultCode = removeBrackets(value.substringAfter("="))
            }
        }
    }

    /**
     * Strips at most one quote at each end, then one brace at each end, so a quoted "{9000}"
     * becomes 9000; null and empty come back unchanged.
     */
    private fun removeBrackets(str: String?): String? {
        if (TextUtils.isEmpty(str)) return str
        return str!!.removePrefix("\"").removeSuffix("\"").removePrefix("{").removeSuffix("}")
    }

    override fun toString(): String {
        return "authCode={$authCode}; resultStatus={$resultStatus}; memo={$memo}; result={$result}"
    }
}
