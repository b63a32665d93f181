/*
 * Shows a screen of records split into four tabs, "全部" (all), "审核中" (under review), "已通过" (passed)
 * and "未通过" (not passed). Each tab holds its own UptownRecordFragment, and onInit builds the tabs
 * once through initTab.
 */
package com.solvevex.allloveagent.ui.uptown.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.solvevex.allloveagent.R

class UptownRecordActivity : BaseActivity() {

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_uptown_record)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab() {
        val titles = arrayListOf("全部", "审核中", "已通过", "未通过")
        val tabLayout: SlidingTabLayout = findViewById(R.id.tab)
        val viewPager: ViewPager = findViewById(R.id.pager)
        // Titles and fragments pair up by index, and the type arguments -1, 0, 1 and 2 select all
        // records or checkStatus 0, 1 and 2.
        tabLayout.setViewPager(viewPager,titles.toTypedArray(), this, arrayListOf<Fragment>(
            UptownRecordFragment.getInstance(-1),
            UptownRecordFragment.getInstance(0),
            UptownRecordFragment.getInstance(1),
            UptownRecordFragment.getInstance(2)))
        // Opens the screen on the "all" tab at index 0.
        findViewById<SlidingTabLayout>(R.id.tab).setCurrentTab(0)
    }


}
