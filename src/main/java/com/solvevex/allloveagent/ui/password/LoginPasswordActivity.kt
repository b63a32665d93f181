/*
 * Hosts one page, the fragment routed at "/login/forgetPasswordFragment", inside the
 * activity_password container.
 */
package com.solvevex.allloveagent.ui.password

import android.os.Bundle

import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R

class LoginPasswordActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_password)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // A recreated screen gets its page back from the saved state.
        if (savedInstanceState != null) return
        // commitAllowingStateLoss lets the add proceed even after state has been saved, accepting
        // that it may not be restored.
        supportFragmentManager.beginTransaction()
            .add(R.id.flContainer, RouteUtil.getFragmentByRoute("/login/forgetPasswordFragment"))
            .commitAllowingStateLoss()
    }
}
