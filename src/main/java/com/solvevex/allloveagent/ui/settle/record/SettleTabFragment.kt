/*
 * Hosts five settlement-record lists in a tabbed pager, one list per status filter, and every list
 * also receives the status value this fragment was created with. getInstance stores that value in
 * the arguments, mStatus reads it lazily, and getData builds the pager and tabs.
 */
package com.solvevex.allloveagent.ui.settle.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valmeren.base.base.BaseFragment
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.ui.income.MyPagerAdapter
import kotlinx.android.synthetic.main.fragment_settle_tab.*

class SettleTabFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_settle_tab
    }

    // Defaults to 1 when the key is missing; the lazy read first runs inside initTab.
    private val mStatus by lazy {
        arguments?.getInt("status", 1)!!
    }

    override fun getData() {
        initTab()
    }

    private fun initTab() {
        // Labels match the fragments below by index, with the first argument to each fragment
        // being: all → -1, awaiting remittance → 0, awaiting confirmation → 2, confirmed → 4,
        // refused → 3.
        val tabNames: MutableList<String> = arrayListOf("全部", "待打款", "待确认", "已确认", "已拒绝")
        val list: ArrayList<Fragment> = arrayListOf(
            SettleListFragment.getInstance(-1, mStatus),
            SettleListFragment.getInstance(0, mStatus),
            SettleListFragment.getInstance(2, mStatus),
            SettleListFragment.getInstance(4, mStatus),
            SettleListFragment.getInstance(3, mStatus)
        )
        pager.adapter = MyPagerAdapter(childFragmentManager, list)
        // Setting the limit to the page count keeps all five list fragments alive, so switching
        // tabs does not recreate them.
        pager.offscreenPageLimit = list.size
        tab.setViewPager(pager, tabNames.toTypedArray())
        tab.currentTab = 0
    }

    companion object {

        /**
         * Stores type under the key status, which is the same key mStatus reads.
         */
        fun getInstance(type: Int): SettleTabFragment {
            val fragment = SettleTabFragment()
            val bundle = Bundle()
            bundle.apply {
                putInt("status", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
