/*
 * Shows the about screen: the installed version name, plus debounced taps that open the user
 * agreement and privacy policy pages by string resource and start an update check through
 * UIHelper.
 */
package com.solvevex.allloveagent.ui.setting

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R

class AboutActivity : BaseActivity(){

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_about_us)
    }


    override fun onInit(savedInstanceState: Bundle?) {
        // The version name is read from the installed package on each init, so it matches the
        // running build.
        findViewById<TextView>(R.id.tvVersionName).text = AppUtils.getAppVersionName()
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvAgreement)) {
            HtmlContent.toWebPage(getString(com.valmeren.base.R.string.user_agreement))
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvPrivacy)) {
            HtmlContent.toWebPage(getString(com.valmeren.base.R.string.privacy_policy))
        }
        // ClickUtils debouncing drops quick repeat taps, so a burst of taps starts one update
        // check, not several.
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.rlUpdate)) {
            UIHelper.checkUpdate(this, true)
        }
    }

}
