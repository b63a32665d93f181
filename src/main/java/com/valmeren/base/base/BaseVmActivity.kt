/*
 * Calls createObserver right after super.onCreate, once for each creation of the activity.
 */
package com.valmeren.base.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseVmActivity:AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createObserver()
    }

    abstract fun createObserver()
}
