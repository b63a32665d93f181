/*
 * Wraps a lambda in a LiveData Observer, registers it and returns that Observer, so the caller
 * holds the instance needed for a later removeObserver.
 */
package com.valmeren.base.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

inline fun <T> LiveData<T>.observeVm(
    owner: LifecycleOwner,
    crossinline onChanged: (t: T) -> Unit
): Observer<T> {

    val wrappedObserver = object : Observer<T> {
        override fun onChanged(t: T) {
            onChanged.invoke(t)
        }
    }

    observe(owner, wrappedObserver)

    return wrappedObserver
}

inline fun <T> LiveData<T>.observeForeverVm(crossinline onChanged: (t: T) -> Unit): Observer<T> {
    val wrappedObserver = object : Observer<T> {
        override fun onChanged(t: T) {
            onChanged.invoke(t)
        }
    }

    // A forever observer has no lifecycle owner, so it stays registered until removed with the
    // returned instance.
    observeForever(wrappedObserver)

    return wrappedObserver
}
