/*
 * Base Application that stores itself in sApp and its applicationContext in context during
 * onCreate, for static access.
 */
package com.valmeren.base.base

import android.app.Application
import android.content.Context

open class BaseAppContext : Application() {
  companion object {
    var sApp: Application? = null
    var context: Context? = null

    fun get(): Application? {
      return sApp
    }
  }

  override fun onCreate() {
    super.onCreate()
    sApp = this
    context = applicationContext
  }
}
