/*
 * Pairs a view with its presenter, and network errors are ignored unless overridden.
 */
package com.valmeren.base.base

interface BaseView<P> {
    fun onNetError(code: String, message: String?) {
    }

    var presenter: P
}
