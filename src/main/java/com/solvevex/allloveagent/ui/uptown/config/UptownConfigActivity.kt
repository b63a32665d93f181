/*
 * Shows a community's settings in two swipeable tabs, basic management and fee management, titled
 * with the community's village name. The UptownBean comes from the launching intent's "uptown"
 * extra and is handed to both fragments through their getInstance methods.
 */
package com.solvevex.allloveagent.ui.uptown.config

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.UptownBean

class UptownConfigActivity : BaseActivity() {

    /**
     * A missing or wrongly typed extra throws on first access.
     */
    private val mUptownBean by lazy { intent.getSerializableExtra("uptown")!! as UptownBean }

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvTitle.text = mUptownBean.village
    }

    override fun getLayoutConfig() = LayoutConfig(R.layout.activity_uptown_config)

    override fun onInit(savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab() {
        val list = arrayListOf("基础管理", "收费管理")
        val tab = findViewById<SlidingTabLayout>(R.id.tab)
        val viewPager = findViewById<ViewPager>(R.id.pager)
        // Tab titles and fragments pair by index, so both lists must keep the same length and
        // order.
        tab.setViewPager(viewPager, list.toTypedArray(), this, arrayListOf<Fragment>(
                UptownBaseConfigFragment.getInstance(mUptownBean),
                UptownFeeConfigFragment.getInstance(mUptownBean)
        ))
        findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
    }
}
