/*
 * Shows income detail as five swipeable tabs, each an IncomeDetailFragment for one time range,
 * with a filter icon in the title bar that routes to the income filter screen.
 */
package com.solvevex.allloveagent.ui.income

import android.os.Bundle
import com.flyco.tablayout.SlidingTabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R

class IncomeDetailActivity: BaseActivity() {
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.run {
            ivAction.VISIBLE()
            ivAction.setImageResource(R.mipmap.ic_income_filter)
            ivAction.setOnClickListener {
                RouteUtil.jump("/mine/incomeFilterActivity")
            }
        }
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_income_detail)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab() {
        val tabList = arrayListOf("今日","昨日","近7天","近30天","近3个月")
        // Labels and fragments are matched by position, so the label list and the getInstance
        // types 1 to 5 must stay in the same order.
        this.findViewById<SlidingTabLayout>(R.id.tab).setViewPager(this.findViewById(R.id.pager),tabList.toTypedArray(),this, arrayListOf(
           IncomeDetailFragment.getInstance(1),
            IncomeDetailFragment.getInstance(2),
            IncomeDetailFragment.getInstance(3),
            IncomeDetailFragment.getInstance(4),
            IncomeDetailFragment.getInstance(5),
        ))
        // Selects the first tab, which holds the type 1 fragment.
        this.findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
    }
}
