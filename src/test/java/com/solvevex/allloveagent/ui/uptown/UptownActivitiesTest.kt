/*
 * Robolectric tests of the community (uptown) screens against the stub backend, each run after
 * consent and a login. Screens are reached from the main screen's tabs and menus or through
 * RouteUtil routes, and each one is built by the shared started helper once the app has asked for
 * it. Lists are read through row and rows, which idle the main looper until a row with the text is
 * laid out. Results of screens started for a result are handed back through shadow calls. Several
 * tests check a saved change by reading it back through AppAPi or by building the screen again
 * from the same intent.
 */
package com.solvevex.allloveagent.ui.uptown

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.enumType.ServiceConfigType
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.tapArea
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.ui.agent.AgentListActivity
import com.solvevex.allloveagent.ui.agent.AgentUptownActivity
import com.solvevex.allloveagent.ui.community.CommunityHomeActivity
import com.solvevex.allloveagent.ui.deliveryMan.DeliveryListActivity
import com.solvevex.allloveagent.ui.deliveryMan.DeliveryUptownActivity
import com.solvevex.allloveagent.ui.team.TeamActivity
import com.solvevex.allloveagent.ui.uptown.add.AddUptownActivity
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity
import com.solvevex.allloveagent.ui.uptown.config.SetCommunityHelpFeeActivity
import com.solvevex.allloveagent.ui.uptown.config.SetUptownFeeActivity
import com.solvevex.allloveagent.ui.uptown.config.UptownBaseConfigFragment
import com.solvevex.allloveagent.ui.uptown.config.UptownConfigActivity
import com.solvevex.allloveagent.ui.uptown.config.UptownFeeConfigFragment
import com.solvevex.allloveagent.ui.uptown.list.UptownListActivity
import com.solvevex.allloveagent.ui.uptown.member.UptownMemberManageActivity
import com.solvevex.allloveagent.ui.uptown.record.UptownRecordActivity
import com.solvevex.allloveagent.ui.uptown.select.SelectUptownActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.RouteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// tall enough for every row of these lists to be laid out
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class UptownActivitiesTest {

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    /**
     * A getter, so ApiManager.create is called on each use. The backend checks go through the same
     * AppAPi the screens use.
     */
    private val api get() = ApiManager.create(AppAPi::class.java)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * The window of the most recently shown dialog, which can be a loading dialog while a request
     * is in flight.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The Mine tab's "小区管理" menu. */
    private fun openUptownList(): UptownListActivity {
        // mainTab waits for user level 3 before switching tabs, and row waits until the menu item
        // is laid out.
        mainTab(R.id.tv2).findViewById<RecyclerView>(R.id.rvBottomMenu).row("小区管理").performClick()
        // The type argument is inferred from the return type, so this waits for
        // UptownListActivity.
        return started()
    }

    /**
     * The fragment on page 0 whose type argument is 1.
     */
    private fun UptownListActivity.approved() = page(0) { it.arguments?.getInt("type") == 1 }

    /** Picks a service time in the picker [timeView] opens: the end an hour after the start, by taps on the hour wheel. */
    private fun pickServiceTime(timeView: View) {
        timeView.performClick()
        val picker = dialog()
        val hour = picker.findViewById<WheelView>(com.valmeren.base.R.id.hour)
        fun tap(down: Boolean) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            hour.onTouchEvent(MotionEvent.obtain(0, 0, it, 0f, if (down) 10_000f else -10_000f, 0))
        }
        // The first tap's direction depends on the hour wheel: at item 0 it goes down, otherwise
        // up.
        tap(down = hour.currentItem == 0)
        // Switches the picker to the end time, whose hour wheel then gets a downward tap before
        // confirming.
        picker.click(com.valmeren.base.R.id.text_end_time)
        tap(down = true)
        picker.click(com.valmeren.base.R.id.text_confirm)
    }

    @Test
    fun uptownListShowsApprovedUptownsWithSearchAddAndRowButtons() {
        val list = openUptownList()
        assertTrue(list.titleAction().isShown) // level 3 may add
        val approved = list.approved()
        // Waiting for this row makes sure the list has loaded before the hint is read.
        approved.list().row("西溪花园")
        assertEquals("全部：3", approved.text(R.id.tvHint))

        approved.findViewById<EditText>(R.id.etSearch).setText("翠苑")
        approved.click(R.id.btnSearch)
        // rows() with no text counts every content row, because any TextView contains the empty
        // string. The test therefore waits until exactly one row is left.
        awaitUntil("the search") { idle(); approved.list().rows().size == 1 }
        assertEquals("全部：1", approved.text(R.id.tvHint))

        // The member button passes the row's UptownBean as the serializable extra "uptown", which
        // is read back from the started screen's intent.
        approved.list().row("翠苑一区").click(R.id.btnMember)
        assertEquals("翠苑一区", (started<UptownMemberManageActivity>().intent.getSerializableExtra("uptown") as UptownBean).village)
        approved.list().row("翠苑一区").click(R.id.btnConfig)
        assertEquals("翠苑一区", started<UptownConfigActivity>().intent.getSerializableExtra("uptown").let { it as UptownBean }.village)
    }

    @Test
    fun uptownAddedFromTheAreaAndMapSearchIsPendingInTheListAndRecords() {
        val list = openUptownList()
        list.titleAction().performClick()
        val add = started<AddUptownActivity>()
        val form = add.window.decorView
        add.findViewById<View>(R.id.tvAddress).performClick()
        // Choosing an address before an area is refused with a toast.
        assertEquals("请先选择区域", toast())

        form.click(R.id.tvArea)
        val area = dialog()
        val areas = area.findViewById<RecyclerView>(R.id.rvCity)
        // every province, then 浙江省's cities, then 杭州市's districts
        assertEquals(listOf(31, 11, 13), listOf("浙江省", "杭州市", "西湖区").map { name -> areas.adapter!!.itemCount.also { areas.tapArea(name) } })
        // After the three taps the area field joins province, city and district with no separator.
        assertEquals("浙江省杭州市西湖区", form.text(R.id.tvArea))

        form.click(R.id.tvUptown)
        // The picker is started for a result. The test builds it from that intent and later hands
        // its result back by hand.
        val pick = shadowOf(add).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectUptownActivity::class.java, pick.intent).setup().get()
        val results = select.findViewById<RecyclerView>(R.id.rvUptown)
        results.row("西溪花园")
        assertEquals(5, results.rows().size)
        select.findViewById<EditText>(R.id.etSearch).setText("诚园")
        select.findViewById<View>(R.id.tvSearch).performClick()
        awaitUntil("the search") { idle(); results.rows().size == 1 }
        results.row("西溪诚园").performClick()
        select.findViewById<View>(R.id.btnOk).performClick()
        // The picker's result fills both the uptown name and its address in the form.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        assertEquals("西溪诚园", form.text(R.id.tvUptown))
        assertEquals("五常大道156号", form.text(R.id.tvAddress))
        assertFalse(form.findViewById<View>(R.id.btnCommit).isEnabled) // no service time yet

        pickServiceTime(form.findViewById(R.id.tvTime))
        // Only the HH:mm-HH:mm shape is checked, because the hours depend on where the wheel
        // started.
        assertTrue(form.text(R.id.tvTime).matches(Regex("\\d\\d:\\d\\d-\\d\\d:\\d\\d")))
        assertTrue(form.findViewById<View>(R.id.btnCommit).isEnabled)
        form.click(R.id.btnCommit)

        started<CommitSuccessActivity>().findViewById<View>(R.id.btnDetail).performClick()
        // On the record screen, page 1 holds the type-0 tab, where the new uptown shows as 审核中.
        val pending = started<UptownRecordActivity>().page(1) { it.arguments?.getInt("type") == 0 }
        assertEquals("审核中", pending.list().row("西溪诚园").text(R.id.tvStatus))
        // The record's service time must end with the time the form showed, so the picked time was
        // what got submitted.
        assertTrue(pending.list().row("西溪诚园").text(R.id.tvServiceTime).endsWith(form.text(R.id.tvTime)))

        // Opened again by route, the list screen's page 1 (type 2) must list the new uptown too.
        RouteUtil.jump("/mine/uptownListActivity")
        started<UptownListActivity>().page(1) { it.arguments?.getInt("type") == 2 }.list().row("西溪诚园")
    }

    @Test
    fun multiChoiceReturnsTheCheckedUptownsOfTheArea() {
        // Routed straight to the picker with an area and single=false, so several rows can be
        // checked before OK.
        RouteUtil.jump("/mine/selectUptownActivity", bundleOf("area" to "浙江省杭州市西湖区", "single" to false))
        val select = started<SelectUptownActivity>()
        val results = select.findViewById<RecyclerView>(R.id.rvUptown)
        results.row("西溪花园").performClick()
        results.row("文鼎苑").performClick()
        assertEquals(3, results.rows().size) // the approved ones only
        select.findViewById<View>(R.id.btnOk).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        @Suppress("UNCHECKED_CAST")
        val picked = shadowOf(select).resultIntent.getSerializableExtra("uptown") as List<UptownBean>
        assertEquals(listOf("西溪花园", "文鼎苑"), picked.map { it.village })
    }

    @Test
    fun recordTabsFilterByStatusAndARejectedOneShowsItsReason() {
        RouteUtil.jump("/mine/uptownRecordActivity")
        val records = started<UptownRecordActivity>()
        // Pairs of type argument and expected total for pages 0 to 3: -1 has 4, 0 has none, 1 has
        // 3 and 2 has 1.
        val expected = listOf(-1 to 4, 0 to 0, 1 to 3, 2 to 1)
        expected.forEachIndexed { position, (status, count) ->
            val tab = records.page(position) { it.arguments?.getInt("type") == status }
            // Both the hint and the number of laid-out rows must match, so the count and the list
            // agree.
            awaitUntil("tab $status") { idle(); tab.text(R.id.tvHint) == "全部：$count" && tab.list().rows().size == count }
        }
        val rejected = records.page(3) { it.arguments?.getInt("type") == 2 }.list().row("嘉绿苑")
        assertEquals("未通过", rejected.text(R.id.tvStatus))
        rejected.click(R.id.btnReason)
        // The reason dialog shows the rejection reason first, then the review time on the next
        // line.
        assertTrue(dialog().text(R.id.tvContent).startsWith("未通过原因：该小区已由其他代理管理\n审核时间：2024-06-02"))
    }

    @Test
    fun uptownConfigSavesBaseSettingsAndTheFeesLoadAsSaved() {
        val list = openUptownList()
        list.approved().list().row("西溪花园").click(R.id.btnConfig)
        val config = started<UptownConfigActivity>()
        val base = config.page(0) { it is UptownBaseConfigFragment }
        assertEquals("08:00-20:00", base.text(R.id.tvTime))
        assertTrue(base.findViewById<RadioButton>(R.id.rb1).isChecked)
        base.click(R.id.rb2)
        saved(base.findViewById(R.id.btnCommit))
        // Choosing rb2 and saving is checked at the backend: the uptown's elevator flag must now
        // be false.
        assertFalse(api.getManageUptownList(1, "西溪花园").blockingFirst().resultObj!!.records.single().elevator)

        val fees = config.page(1) { it is UptownFeeConfigFragment }.list()
        fees.row("帮我取").click(R.id.btnConfig)
        val fetch = started<SetUptownFeeActivity>()
        // A fee of 0.00 shows that the fee screen has finished loading its values.
        awaitUntil("the fees") { idle(); fetch.window.decorView.text(R.id.etFee) == "0.00" }
        fetch.findViewById<EditText>(R.id.etFee).setText("3.5")
        fetch.findViewById<EditText>(R.id.etPercent).setText("10")
        fetch.findViewById<RecyclerView>(R.id.rvWeight).row("5-10KG").findViewById<EditText>(R.id.et).setText("1.5")
        saved(fetch.findViewById(R.id.btnCommit))
        // A fresh activity from the same intent loads its fees from the backend, so matching
        // values show they were stored and not just kept on screen.
        val again = Robolectric.buildActivity(SetUptownFeeActivity::class.java, fetch.intent).setup().get()
        awaitUntil("the saved fees") { idle(); again.window.decorView.text(R.id.etFee) == "3.5" }
        assertEquals("10", again.window.decorView.text(R.id.etPercent))
        assertEquals("1.5", again.findViewById<RecyclerView>(R.id.rvWeight).row("5-10KG").text(R.id.et))

        fees.row("社区帮").click(R.id.btnConfig)
        val help = started<SetCommunityHelpFeeActivity>()
        help.findViewById<RecyclerView>(R.id.rv).row("宠物服务").findViewById<EditText>(R.id.et2).setText("5")
        saved(help.findViewById(R.id.btnCommit))
        // The help fee is checked the same way, through a new screen built from the saved screen's
        // intent.
        val helpAgain = Robolectric.buildActivity(SetCommunityHelpFeeActivity::class.java, help.intent).setup().get()
        assertEquals("5", helpAgain.findViewById<RecyclerView>(R.id.rv).row("宠物服务").text(R.id.et2))
    }

    @Test
    fun feeInputTakesMoneyWithTwoDecimalsInSevenCharactersAndBothFieldsAreNeeded() {
        // The uptown is fetched from the backend, so the routed screen gets the same UptownBean
        // extra that the config screen would pass.
        val uptown = api.getManageUptownList(1, "文鼎苑").blockingFirst().resultObj!!.records.single()
        RouteUtil.jump("/mine/setUptownFeeActivity", bundleOf("uptown" to uptown, "type" to ServiceConfigType.SEND))
        val screen = started<SetUptownFeeActivity>()
        val fee = screen.findViewById<EditText>(R.id.etFee)
        awaitUntil("the fees") { idle(); fee.text.toString() == "0.00" }
        // typed clears the field and appends one key at a time, so the input filter sees each
        // keystroke as a user's typing would produce it.
        fun typed(vararg keys: String): String {
            fee.setText("")
            keys.forEach { fee.append(it) }
            return fee.text.toString()
        }
        // Worked cases: a third decimal is dropped (12.34), a leading point gets a 0 (0.5), an
        // eighth character is dropped (1234567), and letters and minus are refused (12).
        assertEquals("12.34", typed("1", "2", ".", "3", "4", "5"))
        assertEquals("0.5", typed(".", "5"))
        assertEquals("1234567", typed("1", "2", "3", "4", "5", "6", "7", "8"))
        assertEquals("12", typed("1", "a", "2", "-"))

        // With the percentage empty, the commit stops at a toast instead of saving.
        screen.findViewById<EditText>(R.id.etPercent).setText("")
        screen.findViewById<View>(R.id.btnCommit).performClick()
        assertEquals("请输入小费分成比例！", toast())
    }

    @Test
    fun uptownAssistantsAreSearchedCalledAddedAndRemovedUnlessAnOrderIsOpen() {
        openUptownList().approved().list().row("西溪花园").click(R.id.btnMember)
        val screen = started<UptownMemberManageActivity>()
        val rows = screen.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)
        rows.row("赵铁柱")
        // One assistant serves this uptown before any change.
        assertEquals("社区助理数量：1", screen.window.decorView.text(R.id.tvHint))
        screen.findViewById<EditText>(R.id.etSearch).setText("13900000012")
        screen.findViewById<View>(R.id.btnSearch).performClick()
        // Searching for the number that is added later finds no row yet.
        awaitUntil("the search") { idle(); rows.rows().isEmpty() }

        val app = RuntimeEnvironment.getApplication()
        // CALL_PHONE is granted, so the phone tap can go on to start a call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        screen.findViewById<EditText>(R.id.etSearch).setText("")
        screen.findViewById<View>(R.id.btnSearch).performClick()
        rows.row("赵铁柱").click(R.id.tvPhone)
        // Confirming the dialog starts an ACTION_CALL with a tel: URI of the row's number, which
        // is read from the application's started activities.
        dialog().click(com.valmeren.base.R.id.right)
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13900000011", call.dataString)

        screen.titleAction().performClick()
        dialog().findViewById<EditText>(R.id.etId).setText("13900000012")
        // Adding by phone number makes the second assistant appear in the list.
        dialog().click(R.id.btnConfirm)
        rows.row("钱芳").click(R.id.btnDelete)
        // Removing the newly added assistant is refused with a dialog titled 移除失败, while removing
        // the first one later succeeds.
        dialog().click(com.valmeren.base.R.id.btnOk)
        // (the loading dialog is the latest one until the answer comes)
        awaitUntil("the refusal") { idle(); dialog().findViewById<TextView>(R.id.tvTitle)?.text?.toString() == "移除失败" }
        rows.row("赵铁柱").click(R.id.btnDelete)
        dialog().click(com.valmeren.base.R.id.btnOk)
        // Both conditions are awaited together: the removed assistant is gone and the other one is
        // still listed.
        awaitUntil("the removal") { idle(); rows.rows("赵铁柱").isEmpty() && rows.rows("钱芳").isNotEmpty() }
    }

    @Test
    fun allAssistantsListAddsOneByPhoneAndShowsAnAssistantsUptowns() {
        mainTab(R.id.tv2).findViewById<RecyclerView>(R.id.rvBottomMenu).row("配送员管理").performClick()
        val screen = started<DeliveryListActivity>()
        val rows = screen.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)
        rows.row("钱芳")
        screen.titleAction().performClick()
        dialog().findViewById<EditText>(R.id.etId).setText("13900000099")
        dialog().click(R.id.btnCommit)
        // The add is shown to have worked by the new row appearing in the list.
        rows.row("社区助理0099")

        rows.row("赵铁柱").click(R.id.tvDetail)
        val uptowns = started<DeliveryUptownActivity>()
        uptowns.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList).row("翠苑一区")
        // The detail screen lists the uptowns this assistant serves, two in total.
        assertEquals("服务小区数量：2", uptowns.window.decorView.text(R.id.tvHint))
    }

    @Test
    fun homeTeamLinkListsSubAgentsAndAnAgentsUptowns() {
        mainTab(R.id.tv1).click(R.id.llTeam)
        val agents = started<AgentListActivity>()
        val agent = agents.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList).row("李小梅")
        assertEquals("我的下级代理：1", agents.window.decorView.text(R.id.tvHint))
        // The phone number is shown with its middle digits masked.
        assertEquals("138****0002", agent.text(R.id.tvPhone))
        assertEquals("管理小区数：1", agent.text(R.id.tvPointNo))
        agent.click(R.id.tvDetail)
        val uptowns = started<AgentUptownActivity>()
        uptowns.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList).row("良渚文化村")
        assertEquals("管理小区数：1", uptowns.window.decorView.text(R.id.tvHint))
        // a pull for more (the listener the screen gave its refresh layout) finds no second page and keeps the count
        val more = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (more.get(uptowns.mSwipe) as OnLoadMoreListener).onLoadMore(uptowns.mSwipe!!)
        // (the loading dialog is the latest one until the answer comes)
        awaitUntil("the second page") { idle(); !ShadowDialog.getLatestDialog().isShowing }
        // Once the loading dialog has closed, the hint still counts one uptown.
        assertEquals("管理小区数：1", uptowns.window.decorView.text(R.id.tvHint))
    }

    @Test
    fun mineOpensTheTeamAndTheCommunityHomeWithItsCountsAndMenus() {
        // rvCenterMenu holds the team and community entries, apart from the rvBottomMenu used by
        // the other tests.
        val menus = mainTab(R.id.tv2).findViewById<RecyclerView>(R.id.rvCenterMenu)
        menus.row("团队").performClick()
        val team = started<TeamActivity>()
        team.findViewById<RecyclerView>(R.id.rvTeam).row("李小梅")
        assertEquals("团队成员：1", team.window.decorView.text(R.id.tvTotal))

        menus.row("社区").performClick()
        val home = started<CommunityHomeActivity>().findViewById<RecyclerView>(R.id.rvMenu)
        // The counts arrive after the menu, so the first one is awaited. The menu then shows 3
        // uptowns, 2 assistants and 4 devices.
        awaitUntil("the counts") { idle(); home.row("小区管理").text(R.id.tvNum) == "3" }
        assertEquals("2", home.row("社区助理").text(R.id.tvNum))
        assertEquals("4", home.row("设备管理").text(R.id.tvNum))
        home.row("小区记录").performClick()
        // Only the start of UptownRecordActivity is checked for the record entry.
        started<UptownRecordActivity>()
    }
}
