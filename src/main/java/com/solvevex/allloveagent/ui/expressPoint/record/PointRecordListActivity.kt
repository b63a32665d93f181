/*
 * Hosts four PointRecordFragment pages behind a sliding tab bar, one per audit filter. The filter
 * strings match the ones onConvert checks, and null is used for the all tab.
 */
package com.solvevex.allloveagent.ui.expressPoint.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.SlidingTabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.solvevex.allloveagent.R

class PointRecordListActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_point_record)

    override fun onInit(savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab() {
        val tabs = arrayListOf("全部", "审核中", "审核通过", "未通过")
        // Titles and fragments are paired by index, so both lists must stay in the same order and
        // have the same length.
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(
            findViewById(R.id.pager),
            tabs.toTypedArray(),
            this,
            arrayListOf<Fragment>().apply {
                add(PointRecordFragment.getInstance(null))
                add(PointRecordFragment.getInstance("AUDIT"))
                add(PointRecordFragment.getInstance("APPROVED"))
                add(PointRecordFragment.getInstance("REJECT"))
            }
        )
        // Opens on the first tab, the unfiltered list.
        findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
    }
}
