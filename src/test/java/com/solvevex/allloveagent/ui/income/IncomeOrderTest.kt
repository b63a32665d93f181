/*
 * Checks the income detail screen, reached from home's "more" link, against totals computed from
 * the stub backend's orders. page switches the period tab and waits for that tab's fragment to
 * have a view; the fragment is found by its "type" argument. Tapping a row opens the order list,
 * whose nested tab fragments are found by their "type" and "kind" arguments. The last test walks
 * the filter screen's district, village and date dialogs and compares its totals with the same
 * stub orders.
 */
package com.solvevex.allloveagent.ui.income

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.bean.IncomeDetailBean
import com.solvevex.allloveagent.bean.OrderBean
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.mainScreen
import com.solvevex.allloveagent.money
import com.solvevex.allloveagent.startedActivity
import com.solvevex.allloveagent.tapRow
import com.solvevex.allloveagent.tapWheel
import com.solvevex.allloveagent.ui.order.OrderListActivity
import com.solvevex.allloveagent.ui.uptown.toast
import com.solvevex.allloveagent.ui.uptown.withText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class IncomeOrderTest {

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    /** Home's "more" link on today's income. */
    private fun incomeDetail(): IncomeDetailActivity {
        val main = mainScreen()
        main.findViewById<View>(R.id.tvIncomeMore).performClick()
        return startedActivity(IncomeDetailActivity::class.java)
    }

    /**
     * Matches on the fragment's arguments. With value null it takes the first fragment that lacks
     * the key or has no arguments, which is how the all-orders page is found below. first throws
     * if nothing matches.
     */
    private fun List<Fragment>.withArg(key: String, value: Any?) = first { it.arguments?.get(key) == value }

    private fun IncomeDetailActivity.page(type: Int): View {
        // Tabs count from 0 and types from 1, so type 3 (7 days) is tab 2.
        findViewById<SlidingTabLayout>(R.id.tab).currentTab = type - 1
        // The tab's fragment is created lazily, so its view may not exist right after the tab
        // changes.
        awaitUntil("tab $type") { supportFragmentManager.fragments.any { it.arguments?.get("type") == type && it.view != null } }
        return supportFragmentManager.fragments.withArg("type", type).requireView()
    }

    /**
     * Every entry must be an IncomeDetailBean.TypeItem, or the cast throws.
     */
    private fun RecyclerView.types() = (adapter as BaseQuickAdapter<*, *>).data.map { (it as IncomeDetailBean.TypeItem).type }

    @Test
    fun incomeTabsSumTheEarningOrdersOfTheirPeriod() {
        val screen = incomeDetail()
        // Income counts only this agent's orders that were not cancelled.
        val earning = StubBackend.orders.filter { it.userId == "10001" && it.status != "CANCEL" }
        // today, yesterday, 7, 30 and 90 days with today
        listOf(0L..0L, 1L..1L, 0L..6L, 0L..29L, 0L..89L).forEachIndexed { i, days ->
            val page = screen.page(i + 1)
            // For example, an order 3 days old falls in 0..6, 0..29 and 0..89, so it adds to tabs
            // 3, 4 and 5 but not to today's or yesterday's.
            val expected = money(earning.filter { it.daysAgo in days }.sumOf { it.profit })
            awaitUntil("the total of tab ${i + 1}") { page.findViewById<TextView>(R.id.tvTotalIncome).text.toString() == expected }
        }
        // Today's errand income is grouped by service type, in this order.
        assertEquals(listOf("取快递", "家政保洁"), screen.page(1).findViewById<RecyclerView>(R.id.rvErrandOrder).types())
    }

    @Test
    fun anIncomeRowOpensItsOrdersWhereTheNumberIsCopied() {
        val shops = incomeDetail().page(1).findViewById<RecyclerView>(R.id.rvShopOrder)
        awaitUntil("today's shop income") { shops.types() == listOf("淘宝") }
        shops.tapRow(1)

        val orders = startedActivity(OrderListActivity::class.java)
        // The order list opens on its second top tab, and inside that the type-2 page opens on its
        // second inner tab.
        assertEquals(1, orders.findViewById<SlidingTabLayout>(R.id.tab).currentTab)
        val shopTab = orders.supportFragmentManager.fragments.withArg("type", 2)
        assertEquals(1, shopTab.requireView().findViewById<SlidingTabLayout>(R.id.tab).currentTab)
        // The kind argument TB picks this shop's page among the inner tabs.
        val taobao = shopTab.childFragmentManager.fragments.withArg("kind", "TB").requireView().findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)
        awaitUntil("the Taobao orders") { taobao.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, taobao.adapter!!.itemCount)
        taobao.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvShopCopy).performClick()
        // The copy button puts the row's order number on the clipboard.
        assertEquals("TB202400000103", ClipboardUtils.getText().toString())

        // every service order of the agent under 全部, each kind in its own row layout
        val all = orders.supportFragmentManager.fragments.withArg("type", 1).childFragmentManager.fragments.withArg("kind", null)
        val list = all.requireView().findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)
        // All eight of the agent's service orders, of every kind, land in one list.
        awaitUntil("the service orders") { list.adapter!!.itemCount == 8 }
        // Three distinct view types show that the kinds use different row layouts.
        assertEquals(setOf(1, 2, 3), (0 until 8).map { list.adapter!!.getItemViewType(it) }.toSet())
        // today's pick-up order with its weight, coupon and the assistant's earning, on the service tab
        orders.findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
        // The outer pager first returns to its first tab, the page holding this list. The row is
        // then located by order number, so the check does not depend on list order.
        val position = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as OrderBean).orderNo == "RO202400000101" }
        list.scrollToPosition(position)
        awaitUntil("the pick-up row") { list.findViewHolderForAdapterPosition(position) != null }
        val runner = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Weight, coupon and the assistant's share of income, as the pick-up row formats them.
        assertEquals(listOf("数量/重量：2.5KG", "优惠券抵扣金额：-¥0.00", "社区助理：赵铁柱 13900000011 (助理收入：¥4.00)"),
            listOf(R.id.tvNumWeight, R.id.tvCouponAmount, R.id.tvDeliveryMoney).map { runner.findViewById<TextView>(it).text.toString() })
        // the errands (帮我送 today, 帮我取 yesterday) show what they carry, and no row prints a missing value
        val shown = (0 until 8).flatMap { p ->
            list.scrollToPosition(p)
            // Each of the eight rows is scrolled to and bound in turn, because rows off screen
            // have no view holder.
            awaitUntil("row $p") { list.findViewHolderForAdapterPosition(p) != null }
            val row = list.findViewHolderForAdapterPosition(p)!!.itemView
            // Collects the text of anything withText finds for the item-info label or for the
            // literal null.
            listOfNotNull(row.withText("物品信息"), row.withText("null")).map { (it as TextView).text.toString() }
        }
        // Exactly the two errand rows show item info, and no row printed null.
        assertEquals(listOf("物品信息：文件袋 1个", "物品信息：快递包裹 1件"), shown)
    }

    @Test
    fun filterByDistrictVillageAndDatesShowsThatVillagesIncome() {
        val detail = incomeDetail()
        detail.findViewById<View>(com.valmeren.base.R.id.iv_action).performClick()
        val filter = startedActivity(IncomeFilterActivity::class.java)
        awaitUntil("the filter dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvArea) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // the village tab tapped first, before any district is chosen
        val tabs = dialog.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // The second child is the village tab. Confirming there, with no district chosen yet, is
        // refused with a toast.
        tabs.getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals("请选择小区！", toast())
        tabs.getChildAt(0).performClick()
        // Choosing a district and confirming moves the dialog on to that district's villages.
        dialog.findViewById<RecyclerView>(R.id.rvArea).tapRow(0) // 西湖区
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        val villages = dialog.findViewById<RecyclerView>(R.id.rvUptown)
        // The chosen district lists three villages.
        awaitUntil("the villages") { villages.adapter?.itemCount == 3 }
        villages.tapRow(0) // 西溪花园
        dialog.findViewById<View>(R.id.btnConfirm).performClick()

        // from a year back to today: the year wheel up for the start, down again for the end
        dialog.findViewById<View>(R.id.tvStartTime).performClick()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<View>(com.valmeren.base.R.id.year).tapWheel(up = true)
        picker.findViewById<View>(com.valmeren.base.R.id.text_end_time).performClick()
        picker.findViewById<View>(com.valmeren.base.R.id.year).tapWheel(up = false)
        picker.findViewById<View>(com.valmeren.base.R.id.text_confirm).performClick()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()

        // The expected total is the profit of the agent's non-cancelled orders in that village.
        val inVillage = StubBackend.orders.filter { it.userId == "10001" && it.status != "CANCEL" && it.village == "西溪花园" }
        awaitUntil("the village's income") { filter.findViewById<TextView>(R.id.tvTotalIncome).text.toString() == money(inVillage.sumOf { it.profit }) }
        // Orders with no kind count as shop income. That label carries a ¥ prefix, which the total
        // lacks.
        assertEquals("¥" + money(inVillage.filter { it.kind == null }.sumOf { it.profit }), filter.findViewById<TextView>(R.id.tvShopIncome).text.toString())
    }
}
