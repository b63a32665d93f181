/*
 * Exposes the activity's default ViewModel factory as a no-argument function, so it can be passed
 * wherever a factory producer lambda is expected.
 */
package com.valmeren.message.ui.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认的viewModel提供者
 */
class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
