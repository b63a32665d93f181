/*
 * Activity base class that calls the subclass's createObserver on each onCreate, after the
 * superclass setup has run.
 */
package com.valmeren.message.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseVmActivity : AppCompatActivity() {
    abstract fun createObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createObserver()
    }
}
