/*
 * Declares the splash screen's two roles: a view that can be told to move on, and a presenter that
 * loads ad configuration.
 */
package com.solvevex.allloveagent.ui.splash

import android.view.ViewGroup
import com.valmeren.base.base.BaseView

interface SplashContract {

    interface View : BaseView<SplashContract.Presenter> {

        fun toMain()
    }

    interface Presenter {
        //获取广告配置
        fun getAdConfig(activity: SplashActivity, adContainer: ViewGroup)
    }

}
