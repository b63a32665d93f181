/*
 * An exception carrying a string error code and an optional message, built either around a cause
 * or from server values.
 */
package com.valmeren.base.net

class ApiException : Exception {
    var code: String = ""
    var msg: String?=""

    constructor(throwable: Throwable, code: String) : super(throwable) {
        this.code = code
    }

    constructor(code: String, msg: String?) : super() {
        this.code = code
        this.msg = msg
    }
}
