/*
 * Implements the splash presenter contract and keeps the view it is constructed with.
 */
package com.solvevex.allloveagent.ui.splash

import android.view.ViewGroup

/**
 * SplashActivity's property initializer creates this presenter and passes the activity itself as
 * the view.
 */
class SplashPresenter(var view: SplashContract.View): SplashContract.Presenter {

    override fun getAdConfig(activity: SplashActivity, adContainer: ViewGroup) {

    }



    private var onClick = false

    private fun showQB(activity: SplashActivity, adContainer: ViewGroup) {
    }

    fun showSplashAd(activity: SplashActivity, adContainer: ViewGroup) {
    }
}
