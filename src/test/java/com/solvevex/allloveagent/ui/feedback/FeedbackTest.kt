/*
 * Drives the feedback flow through Robolectric against a stub backend. A logged-in agent opens the
 * feedback screen from settings, picks a problem type, types content, attaches gallery images and
 * submits. The record is then read back through the API and through the history and detail
 * screens. The helpers share the main looper: idle runs pending work, while passTime also moves
 * its clock so debounced clicks and delayed toasts go through. submittedBodies takes every request
 * the stub server has recorded, so each call sees only requests made since the previous call.
 */
package com.solvevex.allloveagent.ui.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.donkingliang.imageselector.utils.ImageSelector
import com.hjq.permissions.Permission
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.ui.setting.SettingActivity
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.answer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * A getter, so each use returns the application Robolectric built for the running test rather
     * than one captured when the class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        // Camera, storage and location are granted ahead of time, so no permission request
        // interrupts the flows.
        shadowOf(app).grantPermissions(Permission.CAMERA, Permission.MANAGE_EXTERNAL_STORAGE, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
        // This position's province, city and district come back joined in the submitted
        // userLocation, as the first test checks.
        AMapLocationClient.setDevicePosition(AMapLocation(Location("gps")).apply {
            province = "浙江省"; city = "杭州市"; district = "西湖区"; adCode = "330106"
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper's clock run on past the buttons' click debouncing, delayed toasts and animations. */
    private fun passTime() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The feedback screen as settings opens it, with its problem types loaded. */
    private fun openFeedback(): FeedbackActivity {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tvFeedback).performClick()
        // The screen is built from the intent that settings actually started, so any extras
        // settings passes reach it.
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The type list loads asynchronously, and four entries is what the stub backend serves;
        // tapping a type earlier would find no row.
        awaitUntil("the problem types") { screen.findViewById<RecyclerView>(R.id.recycler_view_type).adapter!!.itemCount == 4 }
        return screen
    }

    private fun RecyclerView.tap(position: Int) {
        // Idling first lets the RecyclerView lay out its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Picks one image in the gallery the screen opens and waits until it is uploaded. */
    private fun FeedbackActivity.pickImage(name: String, file: File = File(cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }) {
        // The default file is 64 bytes counting 0 to 63, far below the 1 MB size above which
        // pictures are compressed first.
        val images = findViewById<RecyclerView>(R.id.recycler_view_img).adapter!!
        // A successful upload adds exactly one image row, while a failed one leaves the count
        // unchanged and the wait is never satisfied.
        val before = images.itemCount
        pick(file)
        awaitUntil("the upload of $name") { images.itemCount == before + 1 }
    }

    private fun FeedbackActivity.pick(file: File) {
        // The clock moves first, so a click soon after the previous one is not swallowed by
        // debouncing.
        passTime()
        findViewById<View>(R.id.layout_add).performClick()
        // The add button starts the gallery for a result, and the reply carries the file path
        // under ImageSelector.SELECT_RESULT, as the gallery would.
        val picker = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, arrayListOf(file.path)))
    }

    /**
     * takeRequest with a zero timeout returns null once no recorded request is left, which ends
     * the sequence. Requests to other paths are consumed too.
     */
    private fun submittedBodies() = generateSequence { StubBackend.server.takeRequest(0, TimeUnit.SECONDS) }
        .filter { it.path == "/user/problem/add" }.map { it.body.readUtf8() }.toList()

    @Test
    fun feedbackWithAnImageIsSubmittedFromSettings() {
        val screen = openFeedback()
        // Position 1 in the type list is the type that the record later names 体验问题.
        screen.findViewById<RecyclerView>(R.id.recycler_view_type).tap(1)
        screen.findViewById<EditText>(R.id.edit_content).setText("订单列表打不开")
        screen.pickImage("screen.jpg")
        // layout_root acts as the submit button on this screen.
        screen.findViewById<View>(R.id.layout_root).performClick()

        awaitUntil("the commit-success page") {
            shadowOf(app).peekNextStartedActivity()?.component?.className == CommitSuccessActivity::class.java.name
        }
        // single() fails if the form was submitted twice or not at all.
        val body = submittedBodies().single()
        // The province, city and district from loggedIn are joined with dashes, giving
        // 浙江省-杭州市-西湖区.
        assertTrue(body, body.contains("\"userLocation\":\"浙江省-杭州市-西湖区\""))
        // Reads the first page of the agent's records straight from the API, where single()
        // expects only the record just submitted.
        val row = ApiManager.create(AppAPi::class.java).queryFeedbackRecord(hashMapOf("currentPage" to 1)).blockingFirst().resultObj!!.records!!.single()
        assertEquals("体验问题" to "订单列表打不开", row.problemName to row.problemContent)
        assertTrue(row.problemImages!!.endsWith(".jpg"))
    }

    @Test
    fun formNeedsTypeAndContentAndTakesAtMostFiveImages() {
        val screen = openFeedback()
        // With nothing filled in, the problem type is checked before the content.
        screen.findViewById<View>(R.id.layout_root).performClick()
        assertEquals("请选择问题类型", toast())
        screen.findViewById<RecyclerView>(R.id.recycler_view_type).tap(0)
        passTime()
        // Once a type is chosen, the empty content is refused next. The passTime before this lets
        // the second click through debouncing.
        screen.findViewById<View>(R.id.layout_root).performClick()
        assertEquals("请输入问题内容", toast())
        assertTrue(submittedBodies().isEmpty())
        // the field keeps the 500 characters that its counter counts
        assertEquals("0/500", screen.findViewById<TextView>(R.id.text_count).text.toString())
        // 600 characters go in, and a counter reading 500/500 shows the field stops at its limit.
        screen.findViewById<EditText>(R.id.edit_content).setText("问".repeat(600))
        assertEquals("500/500", screen.findViewById<TextView>(R.id.text_count).text.toString())

        (1..5).forEach { screen.pickImage("shot$it.jpg") }
        // Each of the five picks waited for its upload, so the add button is already hidden once
        // the fifth image is in.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_add).visibility)
        // Empties Robolectric's queue of started activities, so the assertNull below sees only
        // what takePhoto starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Called directly because its button is hidden. At five images it shows the limit toast
        // and starts nothing.
        screen.takePhoto()
        assertEquals("最多可选5张图片", toast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** In the start command's graphics mode, where a picture above 1 MB is decoded and compressed before its upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLargePictureWhoseUploadFailedCanBePickedAgain() {
        val screen = openFeedback()
        // A fixed seed makes the noise, and so the file, identical on every run.
        val noise = Random(7)
        // 800×800 pixels of noise hardly compress, so the PNG holds about 800×800×3 ≈ 1.9 MB of
        // color or more, well over 1 MB.
        val large = File(screen.cacheDir, "large.png").apply {
            val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
            // Setting the top byte to 0xff makes every pixel opaque.
            bitmap.setPixels(IntArray(800 * 800) { noise.nextInt() or (0xff shl 24) }, 0, 800, 0, 0, 800, 800)
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        StubBackend.enqueue(answer("100200", true, "操作成功", "{}")) // a voucher without credentials
        // This pick receives the enqueued answer instead of a usable voucher, so its upload fails
        // with a toast.
        screen.pick(large)
        awaitUntil("the refused upload") { toast() == "上传失败" }
        // The same file is picked again and must now upload, so a failed upload may not block a
        // retry.
        screen.pickImage("large.png", large)
    }

    @Test
    fun aPictureWhoseUploadVoucherFailedCanBePickedAgain() {
        val screen = openFeedback()
        val shot = File(screen.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The next backend call, for the upload voucher, answers with HTTP 503.
        StubBackend.enqueue(MockResponse().setResponseCode(503))
        screen.pick(shot)
        // The toast shows the HTTP status after its prefix.
        awaitUntil("the refused voucher") { toast() == "网络错误:503" }
        screen.pickImage("shot.jpg", shot)
    }

    /** The latest toast's text: ToastUtils shows it in its own view. */
    private fun toast(): String? {
        // Moving the clock first lets a toast that is shown after a delay appear before it is
        // read.
        passTime()
        return ShadowToast.getLatestToast()?.view?.find(TextView::class.java)?.text?.toString()
    }

    @Test
    fun historyListsWhatWasSubmittedAndOpensItsDetail() {
        val api = ApiManager.create(AppAPi::class.java)
        // Records are sent straight through the API, bypassing the form. SUGGEST is the type that
        // the detail screen later titles 产品建议.
        fun submit(content: String) = api.submitFeedback(hashMapOf("userId" to "10001", "problem" to "SUGGEST", "platform" to 2, "problemContent" to content)).blockingFirst()
        submit("希望增加夜间模式")
        val screen = openFeedback()
        // The base toolbar's action view opens the history.
        screen.findViewById<View>(com.valmeren.base.R.id.tv_action).performClick()
        val history = Robolectric.buildActivity(FeedbackRecordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycler_view_list)
        awaitUntil("the history") { list.adapter!!.itemCount == 1 }

        // a pull-to-refresh (the listener the screen gave its refresh layout) reloads
        submit("消息提醒太频繁")
        val swipe = history.findViewById<SmartRefreshLayout>(com.valmeren.base.R.id.swipe)
        // The listener the screen registered is read by reflection from SmartRefreshLayout's
        // private field and called directly, instead of simulating a drag.
        val pulled = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        (pulled.get(swipe) as OnRefreshListener).onRefresh(swipe)
        // The second submission appears only if the refresh queries the backend again.
        awaitUntil("the reload") { list.adapter!!.itemCount == 2 }
        // The layout is back in its idle state, so the screen ended the refresh after loading.
        assertEquals(RefreshState.None, swipe.state)

        // Row 0 opens the later submission, so the history lists the newest record first.
        list.tap(0)
        val detail = Robolectric.buildActivity(FeedbackDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitUntil("the detail") { detail.findViewById<TextView>(R.id.text_content).text.toString() == "消息提醒太频繁" }
        assertEquals("产品建议", detail.findViewById<TextView>(R.id.text_title).text.toString())
        // A newly submitted record shows the unhandled state.
        assertEquals("未处理", detail.findViewById<TextView>(R.id.text_state).text.toString())
    }
}
