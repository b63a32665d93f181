/*
 * Shows a tabbed order list whose tabs depend on the "type" argument. Each supported type builds
 * parallel lists of titles and OrderMultiListFragment pages, each page carrying the type and a
 * per-tab filter string. It binds them to a ViewPager and SlidingTabLayout, then selects the tab
 * named by "secondIndexName".
 */
package com.solvevex.allloveagent.ui.order

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.valmeren.base.base.BaseFragment
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.ui.income.MyPagerAdapter

class OrderTabFragment : BaseFragment() {
    /**
     * Defaults to 1 when the key is absent, but the !! throws if the fragment has no arguments
     * Bundle, so create it through getInstance.
     */
    private val mType by lazy { arguments?.getInt("type", 1)!! }
    private val mSecondIndexName by lazy { arguments?.getString("secondIndexName") }
    override fun getLayoutId() = R.layout.fragment_order_tab

    override fun getData() {
        initTab()
    }

    private fun initTab() {
        // A type other than 1 or 2 sets up no pages, yet setSelectTab still runs afterwards.
        when (mType) {
            1 -> {
                val mTitles = arrayListOf("全部", "取快递", "帮我取", "帮我送", "帮我买", "社区帮")
                val mFragments = arrayListOf<Fragment>().apply {
                    // Titles and fragments are index-aligned: the title at position i labels the
                    // page at position i, so a new tab must be added to both lists at the same
                    // position.
                    add(OrderMultiListFragment.getInstance(mType, null))
                    add(OrderMultiListFragment.getInstance(mType, "0"))
                    add(OrderMultiListFragment.getInstance(mType, "2"))
                    add(OrderMultiListFragment.getInstance(mType, "3"))
                    add(OrderMultiListFragment.getInstance(mType, "4"))
                    add(OrderMultiListFragment.getInstance(mType, "5"))
                }
                view!!.findViewById<ViewPager>(R.id.pager).adapter =
                    MyPagerAdapter(childFragmentManager, mFragments)
                // Using the page count as the limit keeps every page retained instead of letting
                // the pager destroy distant ones while swiping.
                view!!.findViewById<ViewPager>(R.id.pager).offscreenPageLimit = mFragments.size
                view!!.findViewById<SlidingTabLayout>(R.id.tab)
                    .setViewPager(view!!.findViewById<ViewPager>(R.id.pager), mTitles.toTypedArray())
            }
            2 -> {
                val mTitles = arrayListOf("全部", "淘宝", "京东", "拼多多", "抖音")
                val mFragments = arrayListOf<Fragment>().apply {
                    add(OrderMultiListFragment.getInstance(mType, null))
                    add(OrderMultiListFragment.getInstance(mType, "TB"))
                    add(OrderMultiListFragment.getInstance(mType, "JD"))
                    add(OrderMultiListFragment.getInstance(mType, "PDD"))
                    add(OrderMultiListFragment.getInstance(mType, "DY"))
                }
                view!!.findViewById<ViewPager>(R.id.pager).adapter =
                    MyPagerAdapter(childFragmentManager, mFragments)
                view!!.findViewById<ViewPager>(R.id.pager).offscreenPageLimit = mFragments.size
                view!!.findViewById<SlidingTabLayout>(R.id.tab)
                    .setViewPager(view!!.findViewById<ViewPager>(R.id.pager), mTitles.toTypedArray())
            }
        }
        // Runs after the tab layout is bound to the pager, so the chosen index refers to the tabs
        // just created.
        setSelectTab()
    }

    /** 选中首页分类  */
    private fun setSelectTab() {
        // Names from both type lists share one table. For example, "京东" maps to 2, the "京东" tab of
        // type 2. Null or any unlisted name falls back to 0, the "全部" tab.
        val index = when (mSecondIndexName) {
            "淘宝" -> 1
            "京东" -> 2
            "拼多多" -> 3
            "抖音" -> 4
            "取快递" -> 1
            "帮我取" -> 2
            "帮我送" -> 3
            "帮我买" -> 4
            "家政保洁", "居家照护", "宠物服务", "家电维修", "开锁服务",
            "搬家拉货", "物业缴费", "衣服干洗", "衣物干洗" -> 5
            else -> 0
        }
        view!!.findViewById<SlidingTabLayout>(R.id.tab).currentTab = index
        view!!.findViewById<SlidingTabLayout>(R.id.tab).onPageSelected(index)
    }

    companion object {
        fun getInstance(type: Int, secondIndexName: String?): OrderTabFragment {
            val fragment = OrderTabFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("secondIndexName", secondIndexName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
