package com.valmeren.base.net

import android.os.Looper
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import org.robolectric.Shadows.shadowOf

/** A scripted answer of the stand-in backend, served before its routes. */
fun answer(code: String, success: Boolean, msg: String, resultObj: String = "null") =
    MockResponse().setBody("""{"code":"$code","msg":"$msg","success":$success,"resultObj":$resultObj}""")

/** What an HttpObserver received: the success response or the error code and message. */
class Outcome<T> {
    var response: BaseResponse<T>? = null
    var errorCode: String? = null
    var errorMsg: String? = null
    val done get() = response != null || errorCode != null
}

/** Subscribes through RxRequest as the screens do and runs the main looper until an answer. */
fun <T> requestThroughRx(observable: Observable<BaseResponse<T>>): Outcome<T> {
    val outcome = Outcome<T>()
    RxRequest.get(observable).subscribe(object : HttpObserver<T>(false) {
        override fun onSuccess(t: BaseResponse<T>?) {
            if (t != null) outcome.response = t
        }

        override fun onError(code: String, message: String?) {
            outcome.errorCode = code
            outcome.errorMsg = message
        }
    })
    val end = System.currentTimeMillis() + 10_000
    while (!outcome.done && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return outcome
}
