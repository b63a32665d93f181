package com.valmeren.message.base

import androidx.lifecycle.ViewModel

/**
 * Base of the message screens' ViewModels; their work runs in viewModelScope.
 */
open class BaseViewModel : ViewModel()
