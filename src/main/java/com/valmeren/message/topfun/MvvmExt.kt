/*
 * The returned wrapper, not the lambda, is the registered object, so callers must keep it in order
 * to pass it to removeObserver later.
 */
package com.valmeren.message.topfun

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

//LiveData 扩展函数：以 Kotlin 函数作为回调注册观察者，并返回创建的 Observer

fun <T> LiveData<T>.observeVm(owner: LifecycleOwner, onChanged: (t: T) -> Unit): Observer<T> {
    val observer = Observer<T> {
        onChanged(it)
    }
    observe(owner, observer)
    return observer
}

fun <T> LiveData<T>.observeForeverVm(onChanged: (t: T) -> Unit): Observer<T> {
    val observer = Observer<T> {
        onChanged(it)
    }
    // Unlike observeVm, this registration is bound to no lifecycle and stays active until removed.
    observeForever(observer)
    return observer
}
