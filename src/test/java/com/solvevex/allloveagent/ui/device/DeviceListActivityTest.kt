/*
 * Exercises the agent's device screens under Robolectric against StubBackend. It covers the list's
 * counters and status tabs, activating and recycling from the title popup, and activating by a
 * typed number. A scan is driven by building CaptureActivity with Constant.CODED_CONTENT already
 * in its intent and passing its result back through receiveResult, so the list handles it as any
 * scan result. Outcomes are read from toasts, dialogs and direct AppAPi calls through openMain,
 * nextScreen, dialogText, dialogClick and latestToast.
 */
package com.solvevex.allloveagent.ui.device

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.bean.DeviceBean
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.ui.mine.ActiveDeviceActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.RouteUtil
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.common.Constant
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
import com.valmeren.base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        // CAMERA is granted so that the popup's scan entries can open the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** Home's device link. */
    private fun openDevices(): DeviceListActivity {
        // Home's device link starts DeviceListActivity, and nextScreen builds it from that intent.
        openMain().findViewById<View>(R.id.llDevice).performClick()
        return nextScreen()
    }

    /** The codes the tab [index] lists, once loaded. */
    private fun DeviceListActivity.tab(index: Int): List<String?> =
        rows<DeviceBean>(tabPage(findViewById(R.id.tabOrder), findViewById(R.id.pagerOrder), index), "tab $index") { it.isNotEmpty() }.map { it.code }

    /** A title-popup scan: the stand-in scanner reads [code] and answers as the library does. */
    private fun DeviceListActivity.scan(item: Int, code: String) {
        // tv_action is the title bar action that shows the popup; item picks an entry from it,
        // which the tests use as tv1 to activate and tv2 to recycle.
        findViewById<View>(BaseR.id.tv_action).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        // The entry starts the scanner for a result, and this request holds the intent the result
        // must be matched to.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, request.intent.component?.className)
        // Only create() runs, and the result code and intent the scanner has set by then are what
        // is handed back.
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, Intent(request.intent).putExtra(Constant.CODED_CONTENT, code)).create().get()
        // Delivers that result to the list under the original request intent, as the framework
        // would after a launched scanner finishes.
        shadowOf(this).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /** Types [code] into the popup's recycle-by-number dialog. */
    private fun DeviceListActivity.typeToRecycle(code: String) {
        findViewById<View>(BaseR.id.tv_action).performClick()
        // The popup's tv3 entry opens the dialog for recycling by typed number.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv3).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tvNo).setText(code)
        dialogClick(R.id.btnConfirm)
    }

    @Test
    fun countersTabsAndScanToActivate() {
        val screen = openDevices()
        // tvTotal reaching 4 shows the counters have loaded, so the other three are checked only
        // after it.
        awaitUntil("the counters") { screen.findViewById<TextView>(R.id.tvTotal).text.toString() == "4" }
        // 3 bound plus 1 unbound gives the total of 4. The one low-power device, AX10000002, is
        // also bound, as tabs 2 and 3 show.
        assertEquals(listOf("3", "1", "1"), listOf(R.id.tvBind, R.id.tvUnbind, R.id.tvLowPower).map { screen.findViewById<TextView>(it).text.toString() })
        // The tabs follow the counters: all, unbound, bound, low power.
        assertEquals(listOf("AX10000001", "AX10000002", "AX10000003", "AX10000004"), screen.tab(0))
        assertEquals(listOf("AX10000003"), screen.tab(1))
        assertEquals(listOf("AX10000001", "AX10000002", "AX10000004"), screen.tab(2))
        assertEquals(listOf("AX10000002"), screen.tab(3))

        // AX30000001 is not among the four listed devices, so it can be activated.
        screen.scan(R.id.tv1, "AX30000001")
        awaitUntil("the activation") { latestToast() == "设备\"AX30000001\"激活成功" }
        // The API's device count rises from 4 to 5, so the activation reached the backend.
        assertEquals(5, ApiManager.create(AppAPi::class.java).myDeviceCount().blockingFirst().resultObj?.total)
    }

    @Test
    fun scanToRecycleConfirmsThenUnbinds() {
        val screen = openDevices()
        screen.scan(R.id.tv2, "AX10000001")
        // The confirm dialog shows the device code and its bound phone before anything is
        // recycled.
        assertTrue(dialogText(BaseR.id.tvContent).contains("设备编号：AX10000001\n手机号码：13700000001"))
        dialogClick(BaseR.id.btnOk)
        // The dialog closing marks the end of the recycle call; the lookup then reports the device
        // unbound.
        awaitUntil("the recycle") { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(ApiManager.create(AppAPi::class.java).getDeviceByCode("AX10000001").blockingFirst().resultObj!!.bindStatus)
    }

    @Test
    fun recycleRefusalsShowTheirDialogs() {
        val screen = openDevices()
        for ((code, refusal) in listOf("AX10000002" to "回收失败", "AX10000003" to "设备未绑定")) { // in use, unbound
            screen.typeToRecycle(code)
            // Each code first gets the recycle confirm. The refusal, titled per code and dismissed
            // with a single button, comes only after OK.
            awaitUntil("the confirm") { dialogText(BaseR.id.tvTitle) == "回收设备" }
            dialogClick(BaseR.id.btnOk)
            awaitUntil("the refusal") { dialogText(BaseR.id.tvTitle) == refusal }
            assertEquals("我知道了", dialogText(BaseR.id.btnOk))
        }
        // an unknown device: the lookup fails with the server's message
        screen.typeToRecycle("AX99999999")
        // Unlike the two refusals above, no confirm dialog is waited for before the toast.
        awaitUntil("the toast") { latestToast() == "设备不存在" }
    }

    @Test
    fun activateByNumberToastsAndFinishes() {
        // Routed directly rather than from the device list; nextScreen builds the activity the
        // route started.
        RouteUtil.jump("/mine/activeDeviceActivity")
        val screen = nextScreen<ActiveDeviceActivity>()
        screen.findViewById<EditText>(R.id.etNo).setText("AX30000001")
        screen.findViewById<View>(R.id.btnActive).performClick()
        // Finishing is the success signal here, and the toast is read only after it.
        awaitUntil("the activation") { screen.isFinishing }
        assertEquals("设备\"AX30000001\"激活成功", latestToast())
    }

    @Test
    fun activatingAnUnknownCodeIsRefused() {
        val screen = openDevices()
        screen.scan(R.id.tv1, "AX99999999")
        awaitUntil("the refusal") { latestToast() == "设备不存在" }
        // After the refusal toast the list stays open.
        assertFalse(screen.isFinishing)
    }
}
