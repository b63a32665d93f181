/*
 * Shows a tab strip bound to a view pager holding two SettleTabFragment pages, built with
 * arguments 1 and 2, and selects the first tab.
 */
package com.solvevex.allloveagent.ui.settle.record

import android.os.Bundle
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.solvevex.allloveagent.R
import kotlinx.android.synthetic.main.activity_settle_list.*

class SettleListActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig =
        LayoutConfig(R.layout.activity_settle_list)

    override fun onInit(savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab() {
        val tabs = arrayListOf("代理结算", "社区助理结算")
        // Titles and pages are paired by index, so both lists must keep the same length and order.
        tab.setViewPager(pager, tabs.toTypedArray(), this,
            arrayListOf(
                SettleTabFragment.getInstance(1),
                SettleTabFragment.getInstance(2)
            ))
        tab.currentTab = 0
    }
}
