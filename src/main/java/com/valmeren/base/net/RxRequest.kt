/*
 * Wraps a service Observable so that the response code is checked, the work runs on the io
 * scheduler, results arrive on the Android main thread and every error is converted by
 * ExceptionFunction. HandleResult passes each response through createResult and then switches
 * threads. onErrorResumeNext is added after it, so failures from the call and from the code check
 * both reach ExceptionFunction.
 */
package com.valmeren.base.net

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxRequest {

    fun <T, E> get(
        observable: Observable<BaseResponse<T>>,
        lifecycleProvider: LifecycleProvider<E>
    ): Observable<BaseResponse<T>> {
        if (lifecycleProvider is RxAppCompatActivity) {
            observable
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (lifecycleProvider is RxFragment) {
            observable
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        }
        // The order matters: an ApiException thrown in createResult still passes through
        // ExceptionFunction, which returns it as is.
        return observable
            .compose(HandleResult())
            .onErrorResumeNext(ExceptionFunction())

    }

    fun <T> get(
        observable: Observable<BaseResponse<T>>
    ): Observable<BaseResponse<T>> {

        return observable
            .compose(HandleResult())
            .onErrorResumeNext(ExceptionFunction())

    }

    private fun <T> createResult(response: BaseResponse<T>): Observable<BaseResponse<T>> {
        return Observable.create(ObservableOnSubscribe { subscriber ->
            if(response.code != "100200"){
                // A throw inside create reaches the subscriber as onError: code "100424" becomes
                // ApiException("100424", msg), and HttpObserver then shows no toast for it.
                throw ApiException(response.code,response.msg)
            }
            // No onComplete is sent here, so neither flatMap nor the observer completes:
            // HttpObserver.onComplete would hand its subclasses a second onSuccess, with null.
            subscriber.onNext(response)
        })
    }

    private class HandleResult<T> : ObservableTransformer<BaseResponse<T>, BaseResponse<T>> {

        override fun apply(upstream: Observable<BaseResponse<T>>): ObservableSource<BaseResponse<T>> {
            // flatMap turns each response into a stream that either emits it or fails.
            return upstream.flatMap {
                createResult(it)
            }.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    }
}
