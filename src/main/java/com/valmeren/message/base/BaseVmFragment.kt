/*
 * Fragment base class that calls the subclass's createObserver on each onCreate, after
 * BaseFragment's own onCreate.
 */
package com.valmeren.message.base

import android.os.Bundle

import com.valmeren.base.base.BaseFragment

abstract class BaseVmFragment : BaseFragment() {
    abstract fun createObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createObserver()
    }
}
