/*
 * Shows a confirmation screen after a submission, reading the title, content and route extras from
 * the launching intent, with a fixed title when none is given. An optional detail button jumps to
 * the given route. The back arrow, the commit button and the system back key all jump to the main
 * route and then finish this activity.
 */
package com.solvevex.allloveagent.ui.uptown.add

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R

class CommitSuccessActivity : BaseActivity() {

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_commit_success)
    }

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvTitle.text = if (mTitle.isNullOrEmpty()) "提交成功" else mTitle
        appbarBinding.ivBack.setOnClickListener {
            RouteUtil.jump("/app/app_main")
            finish()
        }
    }

    private val mTitle by lazy { intent.getStringExtra("title") }
    private val mContent by lazy { intent.getStringExtra("content") }
    private val mRoute by lazy { intent.getStringExtra("route") }
    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvContent).text = mContent
        // The detail button keeps its layout visibility unless a non-empty route is passed; only
        // then is it shown and wired, which is why the `!!` below cannot fail.
        if (!mRoute.isNullOrEmpty()) {
            findViewById<AppCompatButton>(R.id.btnDetail).VISIBLE()
            ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnDetail)) {
                RouteUtil.jump(mRoute!!)
                finish()
            }
        }

        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCommit)) {
            RouteUtil.jump("/app/app_main")
            finish()
        }
    }

    /**
     * This replaces the default back behaviour with the same jump to the main route used by the
     * back arrow and the commit button.
     */
    override fun onBackPressed() {
        RouteUtil.jump("/app/app_main")
        finish()
    }

}
