/*
 * Turns any Throwable from a request chain into an ApiException with a string code and a message.
 * Used through onErrorResumeNext, apply logs the original message and re-emits the converted
 * error, so subscribers after it receive ApiException. handleException tests the types in order
 * and returns on the first match.
 */
package com.valmeren.base.net

import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

class ExceptionFunction<T> : Function<Throwable, Observable<T>> {
    companion object ExceptionEngine {
        private const val UN_KNOWN_ERROR = "1000"
        private const val ANALYTIC_SERVER_DATA_ERROR = "1001"
        private const val CONNECT_ERROR = "1004"
        private const val TIME_OUT_ERROR = "1005"

        fun handleException(e: Throwable): ApiException {
            // An ApiException, such as one thrown in RxRequest for a bad response code, passes
            // through unchanged with its code and msg.
            if (e is ApiException) {
                return e
            } else if (e is SSLException) {
                var ex = ApiException(e, CONNECT_ERROR)
                ex.msg="连接失败"
                return ex
            } else if (e is UnknownHostException) {
                var ex = ApiException(e, CONNECT_ERROR)
                ex.msg="连接失败"
                return ex
            } else if (e is HttpException) {
                // The HTTP status becomes the code: a 404 response yields code "404" and the
                // message text ends in 404.
                var ex = ApiException(e, e.code().toString())
                ex.msg="网络错误:"+ex.code
                return ex
            } else if (e is JsonParseException
                || e is JSONException
                || e is ParseException
                || e is MalformedJsonException
            ) {
                // Gson and org.json parse failures share one code.
                var ex = ApiException(e, ANALYTIC_SERVER_DATA_ERROR)
                ex.msg="解析错误"
                return ex
            } else if (e is ConnectException) {
                var ex = ApiException(e, CONNECT_ERROR)
                ex.msg="连接失败"
                return ex
            } else if (e is SocketTimeoutException) {
                var ex = ApiException(e, TIME_OUT_ERROR)
                ex.msg="网络超时"
                return ex
            } else {
                // Any other error keeps its own message, which may be null.
                var ex = ApiException(e, UN_KNOWN_ERROR)
                ex.msg= e.message
                return ex
            }

        }

    }

    override fun apply(t: Throwable): Observable<T> {
        // The log shows the raw message from before conversion.
        LogUtils.e("ExceptionFunction : " + t.message)
        return Observable.error(ExceptionEngine.handleException(t))
    }
}
