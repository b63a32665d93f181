/*
 * Covers the express-point screens reached from the Mine tab under Robolectric against StubBackend
 * and ObjectStore. It searches and deletes points in the list, fills the add form through its
 * popup, area dialog, uptown picker, time picker and logo picker, and reads the audit records by
 * tab. Pickers that would open other screens are driven in place. The uptown picker is built from
 * its request intent and its result handed back, and the logo goes straight to the selector's
 * result callback. The tests check that the commit button stays disabled without a logo or without
 * an uptown, and enables once both are present.
 */
package com.solvevex.allloveagent.ui.expressPoint

import android.Manifest
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.bean.ExpressPointBean
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.ui.device.dialogClick
import com.solvevex.allloveagent.ui.device.dialogText
import com.solvevex.allloveagent.ui.device.latestToast
import com.solvevex.allloveagent.ui.device.nextScreen
import com.solvevex.allloveagent.ui.device.openMain
import com.solvevex.allloveagent.ui.device.rows
import com.solvevex.allloveagent.ui.device.tabPage
import com.solvevex.allloveagent.tapArea
import com.solvevex.allloveagent.tapRow
import com.solvevex.allloveagent.ui.expressPoint.add.AddExpressPointActivity
import com.solvevex.allloveagent.ui.expressPoint.list.ExpressPointListActivity
import com.solvevex.allloveagent.ui.expressPoint.record.PointRecordListActivity
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity
import com.solvevex.allloveagent.ui.uptown.select.SelectUptownActivity
import com.valmeren.base.net.answer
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend
import stubs.oss.ObjectStore
import java.io.File
import java.time.Duration
import com.valmeren.base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class ExpressPointTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        // Camera and storage permissions are granted up front, for the logo picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /** The Mine tab's 驿站管理 menu. */
    private fun openList(): ExpressPointListActivity {
        val main = openMain()
        main.findViewById<View>(R.id.tv2).performClick()
        // The Mine page is created after the tap, so the menu list is looked up only once it
        // exists.
        awaitUntil("the mine tab") { main.findViewById<View>(R.id.rvBottomMenu) != null }
        // Row 1 of the bottom menu starts the express-point list, which nextScreen then builds.
        main.findViewById<RecyclerView>(R.id.rvBottomMenu).tapRow(1)
        return nextScreen()
    }

    private fun ExpressPointListActivity.names(what: String, loaded: (List<ExpressPointBean>) -> Boolean) =
        rows(window.decorView, what, loaded).map { it.transferName }

    /**
     * Works on any view root: an activity's decor view, a dialog's or a popup's content.
     */
    private fun View.tapText(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun listSearchesByName() {
        val list = openList()
        // Both points are listed, and tvHint shows their count.
        assertEquals(listOf("西溪花园快递驿站", "文鼎苑快递柜"), list.names("the points") { it.size == 2 })
        assertEquals("全部：2", list.findViewById<TextView>(R.id.tvHint).text.toString())
        list.findViewById<EditText>(R.id.etSearch).setText("文鼎")
        // Searching runs on the button, not on typing; the list then reloads with the one name
        // containing the typed text.
        list.window.decorView.tapText(R.id.btnSearch)
        assertEquals(listOf("文鼎苑快递柜"), list.names("the search") { it.size == 1 })
    }

    @Test
    fun deleteAsksThenReloadsTheList() {
        val list = openList()
        list.names("the points") { it.size == 2 }
        list.findViewById<RecyclerView>(BaseR.id.rvList).tapRow(1, R.id.btnDelete) // row 0 after the header
        assertEquals("确定要删除该代收点吗？", dialogText(BaseR.id.tvContent))
        dialogClick(BaseR.id.btnOk)
        // After OK the list reloads from the server, and the hint count drops from 2 to 1.
        assertEquals(listOf("文鼎苑快递柜"), list.names("the reload") { it.size == 1 })
        assertEquals("全部：1", list.findViewById<TextView>(R.id.tvHint).text.toString())
    }

    /** Taps [wheel] above (-1) or below (+1) its centre. */
    private fun tapWheel(wheel: WheelView, down: Boolean) {
        // A wheel that is not yet measured has height 0, so a tap at a computed y would miss its
        // items.
        awaitUntil("the wheel") { wheel.height > 0 }
        // The last pixel row taps below the centre and the first taps above it; x = 10 lies inside
        // the wheel.
        val y = if (down) wheel.height.toFloat() - 1 else 1f
        // A down then up at the same point is a tap; the wheel moves one item toward the tapped
        // side.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { wheel.onTouchEvent(MotionEvent.obtain(0, 0, it, 10f, y, 0)) }
    }

    /** Picks a service time: start one hour before end (the wheel moves by one each tap). */
    private fun AddExpressPointActivity.pickServiceTime() {
        window.decorView.tapText(R.id.tvTime)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val hour = picker.findViewById<WheelView>(BaseR.id.hour)
        // Above hour 0 the start moves up one; at 0 there is nothing above, so it moves down one
        // instead.
        val back = hour.currentItem > 0
        tapWheel(hour, down = !back)
        // Switches the picker to the end time, and the same hour wheel then takes the last tap.
        picker.tapText(BaseR.id.text_end_time)
        tapWheel(hour, down = true)
        picker.tapText(BaseR.id.text_confirm)
    }

    /** Picks the villages at [rows] in the uptown picker the form opens. */
    private fun AddExpressPointActivity.pickUptowns(vararg rows: Int) {
        window.decorView.tapText(R.id.tvUptown)
        // The uptown picker is started for a result; it is built here from that intent rather than
        // launched.
        val request = shadowOf(this).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectUptownActivity::class.java, request.intent).setup().get()
        // Rows are tapped before OK, which returns the chosen villages as the activity result.
        rows.forEach { select.findViewById<RecyclerView>(R.id.rvUptown).tapRow(it) }
        select.window.decorView.tapText(R.id.btnOk)
        // Handed back to the form under the original request, as a launched picker's result would
        // be.
        shadowOf(this).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    @Test
    fun addSubmitsForAuditThenShowsTheRecords() {
        // tv_action on the list opens the add form.
        openList().window.decorView.tapText(BaseR.id.tv_action)
        val add = nextScreen<AddExpressPointActivity>()
        val commit = add.findViewById<View>(R.id.btnCommit)
        add.findViewById<EditText>(R.id.etName).setText("文二西路快递柜")
        add.window.decorView.tapText(R.id.tvType)
        shadowOf(app).latestPopupWindow.contentView.tapText(R.id.tv2) // 快递柜
        add.window.decorView.tapText(R.id.tvArea)
        val areas = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCity)
        // Three levels are tapped in turn, and the form joins them with no separators, as the next
        // assertion shows.
        listOf("浙江省", "杭州市", "西湖区").forEach(areas::tapArea)
        assertEquals("浙江省杭州市西湖区", add.findViewById<TextView>(R.id.tvArea).text.toString())
        add.findViewById<EditText>(R.id.etAddress).setText("文二西路1号")

        add.pickUptowns(0)
        add.pickServiceTime()
        // Everything but the logo is filled, so the logo alone keeps commit disabled here.
        assertFalse("a logo is required", commit.isEnabled)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores taps within 600 ms of boot
        add.window.decorView.tapText(R.id.ivPointLogo)
        val photo = File.createTempFile("logo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The selector's result listener is called directly with the temp file, as if the file had
        // been picked.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        // Commit enabling is the sign that the logo upload finished; the store then holds exactly
        // one object.
        awaitUntil("the logo upload") { commit.isEnabled }
        assertEquals(1, ObjectStore.keys().size)
        // the last uptown removed, then uptowns picked as the last step
        add.findViewById<RecyclerView>(R.id.rvUptown).tapRow(0, R.id.ivX)
        assertFalse("an uptown is required", commit.isEnabled)
        // Rows 0 and 2 of the picker; the record later lists their two village names in that
        // order.
        add.pickUptowns(0, 2)
        assertTrue(commit.isEnabled)
        // Submits the form for audit, after which the success screen is started.
        commit.performClick()

        val success = nextScreen<CommitSuccessActivity>()
        success.window.decorView.tapText(R.id.btnDetail)
        val records = nextScreen<PointRecordListActivity>()
        // The last row of records tab 1 is the point just added.
        val added = records.tab(1).last()
        assertEquals("文二西路快递柜", added.transferName)
        // 快递柜 was picked as tv2 in the type popup and is stored as type 1.
        assertEquals(1, added.type)
        assertEquals(listOf("西溪花园", "文鼎苑"), added.villageList!!.map { it.villageName })
        // The picture URL ends with the only key in the object store, so the uploaded logo is what
        // was submitted.
        assertTrue(added.pictureUrl.endsWith(ObjectStore.keys().single()))
    }

    @Test
    fun logoWhoseUploadVoucherIsRefusedIsAskedForAgain() {
        val list = openList()
        list.names("the points") { it.size == 2 }
        list.window.decorView.tapText(BaseR.id.tv_action)
        val add = nextScreen<AddExpressPointActivity>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores taps within 600 ms of boot
        add.window.decorView.tapText(R.id.ivPointLogo)
        // The next backend answer is a failure, and the logo's upload-voucher request takes it.
        StubBackend.enqueue(answer("100500", false, "上传凭证获取失败"))
        val photo = File.createTempFile("logo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        awaitUntil("the refusal") { latestToast() == "图片上传失败，请重新上传！" }
        // Nothing was stored, because the upload never got a voucher.
        assertTrue(ObjectStore.keys().isEmpty())
    }

    /** The rows of the records tab [index], once loaded. */
    private fun PointRecordListActivity.tab(index: Int): List<ExpressPointBean> =
        rows(page(index), "tab $index") { it.isNotEmpty() }

    /**
     * Selects records tab [index] and returns its page root once that page has a view.
     */
    private fun PointRecordListActivity.page(index: Int) = tabPage(findViewById(R.id.tab), findViewById(R.id.pager), index)

    @Test
    fun recordsFilterByAuditStateAndExplainARejection() {
        openList().window.decorView.tapText(BaseR.id.tv_action)
        nextScreen<AddExpressPointActivity>().window.decorView.tapText(BaseR.id.tv_action) // 添加记录
        val records = nextScreen<PointRecordListActivity>()
        // All four tabs are read in turn, each waiting for its own rows.
        val names = (0..3).map { i -> records.tab(i).map { it.transferName } }
        // Tab 0 holds all four points, and tabs 1 to 3 split them 1 + 2 + 1.
        assertEquals(listOf(listOf("西溪花园快递驿站", "文鼎苑快递柜", "翠苑代收点", "学院路驿站"), listOf("翠苑代收点"),
            listOf("西溪花园快递驿站", "文鼎苑快递柜"), listOf("学院路驿站")), names)
        // Row 1 is the first record after the header; its reason button opens the rejection
        // dialog.
        records.page(3).findViewById<RecyclerView>(BaseR.id.rvList).tapRow(1, R.id.btnReason)
        assertEquals("未通过原因：门头照片不清晰\n审核时间：2024-05-11 14:30:00", dialogText(BaseR.id.tvContent))
    }
}
