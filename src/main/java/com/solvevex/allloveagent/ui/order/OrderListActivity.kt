/*
 * Shows two order lists in tabs that swipe through a pager, and opens on the tab named by the
 * caller. Each tab gets its own fragment, and both fragments receive the same "secondIndex" extra.
 * The tabs are bound to the pager first, and the starting tab is chosen only after that.
 */
package com.solvevex.allloveagent.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.solvevex.allloveagent.R
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseActivity() {

    // Read from the intent once, on first access. It is null when the caller passed no "index"
    // extra.
    private val mIndex by lazy {
        intent.getStringExtra("index")
    }

    private val mSecondIndexName by lazy {
        intent.getStringExtra("secondIndex")
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(
            layoutId = R.layout.activity_order_list,
            isSettingTopScreen = false,
            hasTitle = false
        )

    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Debounced so that quick repeated taps on back call finish only once.
        ClickUtils.applySingleDebouncing(iv_back) { finish() }
        initTab()
    }

    private fun initTab() {
        val mTitles = arrayListOf("服务订单", "购物订单")
        val mFragments = ArrayList<Fragment>()
        // Fragments must be added in the same order as mTitles, so that position 0 holds fragment
        // type 1.
        mFragments.add(OrderTabFragment.getInstance(1, mSecondIndexName))
        mFragments.add(OrderTabFragment.getInstance(2, mSecondIndexName))
        tab.setViewPager(
            pager,
            mTitles.toTypedArray(),
            this, mFragments
        )
        if (mIndex != null) {
            // Falls back to the first tab when the passed index is not a valid number
            try {
                // For example, an index of "1" selects the second tab, while "abc" throws
                // NumberFormatException and ends up in the catch block.
                tab.currentTab = mIndex!!.toInt()
                tab.onPageSelected(mIndex!!.toInt())
            } catch (e: Throwable) {
                tab.currentTab = 0
                tab.onPageSelected(0)
            }
        } else {
            // With no "index" extra, the screen opens on the first tab.
            tab.currentTab = 0
            tab.onPageSelected(0)
        }
    }

}
