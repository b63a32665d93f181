/*
 * Base observer for BaseResponse streams: it shows loading on subscribe, when showLoad is set, and
 * stops it on next, error and complete. Both success-false responses and stream errors go to
 * onError(code, message), which toasts by default, while subclasses supply onSuccess.
 */
package com.valmeren.base.net

import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.UIHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class HttpObserver<T>(private var showLoad:Boolean = true,val autoDismiss:Boolean=true) : Observer<BaseResponse<T>> {
    override fun onComplete() {
        UIHelper.stopLoading()
        onSuccess(null)
    }

    override fun onSubscribe(d: Disposable) {
        if(showLoad)UIHelper.showLoading()
    }

    override fun onNext(t: BaseResponse<T>) {
        UIHelper.stopLoading()
        if (!t.success) {
            onError(t.code, t.msg)
        } else {
            onSuccess(t)
        }
    }


    override fun onError(e: Throwable) {
        UIHelper.stopLoading()
        if (e is com.valmeren.base.net.ApiException) {
            onError(e.code, e.msg)
        } else {
            // Errors other than ApiException get an empty code, and toString turns a null message
            // into the text "null".
            onError("", e.message.toString())
        }
    }

    open fun onError(code: String, message: String?) {
        // No toast for these two codes
        if (code != "500432" && code != "100424" && !message.isNullOrEmpty())
            showToast(message)
    }

    abstract fun onSuccess(t: BaseResponse<T>?)
}
