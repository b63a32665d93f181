/*
 * Exposes the activity's ViewModelStore as a no-argument function, for use where a store producer
 * lambda is expected.
 */
package com.valmeren.message.ui.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 默认的viewModel储存者提供者
 */
class ViewModelStoreProvider (private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
