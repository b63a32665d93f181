/*
 * Shows uptown lists in two swipeable tabs, approved and pending review, each backed by an
 * UptownListFragment built with type 1 or 2. The title bar's action button opens the add-uptown
 * route.
 */
package com.solvevex.allloveagent.ui.uptown.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R

class UptownListActivity: BaseActivity() {
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        val tvAdd = appbarBinding.tvAction
        // Only level-3 agents may add an uptown
        if (DataManager.USER_AGENT_LEVEL() == 3) {
            tvAdd.VISIBLE()
        } else {
            tvAdd.GONE()
        }
        // The label reads "Add" and is set even when the button is hidden.
        tvAdd.text = "添加"
        tvAdd.setOnClickListener { RouteUtil.jump("/mine/addUptownActivity") }
    }

    override fun getLayoutConfig()= LayoutConfig(R.layout.activity_uptown_list)

    override fun onInit(savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab(){
        val list = ArrayList<String>()
        // Tab titles ("Approved", "Pending review") pair with frags by index, so title 0 goes with
        // type 1 and title 1 with type 2.
        list.add("已通过")
        list.add("待审核")
        val type1Frament = UptownListFragment.getInstance(1)
        val type2Frament = UptownListFragment.getInstance(2)
        val frags = ArrayList<Fragment>()
        frags.add(type1Frament)
        frags.add(type2Frament)
        val pager = findViewById<ViewPager>(R.id.pager)
        val tabLayout = findViewById<SlidingTabLayout>(R.id.tab)
        // The tab layout builds the pager adapter from the activity and the fragment list, so
        // titles and fragments must keep the same length and order.
        tabLayout.setViewPager(pager, list.toTypedArray(),this, frags)
        findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
    }
}
