/*
 * Runs createObserver in onCreate, which comes before the fragment's view is created.
 */
package com.valmeren.base.base

import android.os.Bundle

abstract class BaseVmFragment:BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createObserver()
    }

    abstract fun createObserver()
}
