/*
 * Robolectric tests for the app's web screen and the JavaScript bridge its fragment registers as
 * "JSHandle". Each test opens BaseWebActivity through its route, then calls bridge methods from a
 * separate thread, as a page's script would. It then reads the screen, the activities started or
 * the last script the WebView loaded. Answers to the page arrive as javascript: URLs, so
 * lastLoadedUrl shows what the page was told. Other tests cover the full-screen video player the
 * bridge opens, pay results reaching the page, and the logout on a token error.
 */
package com.valmeren.base.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.donkingliang.imageselector.utils.ImageSelector
import com.hjq.permissions.Permission
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.ui.feedback.FeedbackActivity
import com.solvevex.allloveagent.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.valmeren.base.R
import com.valmeren.base.config.Constants
import com.valmeren.base.player.FullPlayerActivity
import com.valmeren.base.util.BasePayUtils
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.login.LoginActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.common.Constant
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import kotlinx.android.synthetic.main.activirty_full_player.my_video_view
import stubs.wechat.WeChatApp
import java.io.File
import java.io.IOException
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BaseWebActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open, so every test must call open before page or web is read, or the lateinit access
     * throws.
     */
    private lateinit var controller: ActivityController<BaseWebActivity>
    private val page get() = controller.get()
    /** A page of the backend's own host: the bridge hands only such pages the user and the app's screens. */
    private val ownPage get() = "${Constants.Net.BASE_URL}h5/activity"

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        // Stored so getUserData has a user id to return; the first test expects exactly this
        // value.
        DataManager.put("user_id", "10001")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the web page through its route, as the app's links do. */
    private fun open(url: String) {
        // Goes through the route as app links do; the intent it starts is then taken from the
        // application's queue and built into a real activity.
        RouteUtil.jump("/base/webActivity", Bundle().apply { putString("url", url); putString("title", "活动") })
        // setup runs create, start, resume and visible, so the fragment and its WebView exist once
        // open returns.
        controller = Robolectric.buildActivity(BaseWebActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
    }

    /**
     * single throws unless exactly one BaseWebFragment is attached; its view is cast to the
     * platform WebView, which Robolectric shadows.
     */
    private val web get() = page.supportFragmentManager.fragments.filterIsInstance<BaseWebFragment>().single().getWeb().view as android.webkit.WebView

    /** Runs [call] on the bridge as a page's script does: on a thread of its own, not the main one. */
    private fun <T> script(call: BaseWebFragment.() -> T): T {
        // The object registered under "JSHandle" is the fragment itself, so bridge methods are
        // called on it directly.
        val bridge = shadowOf(web).getJavascriptInterface("JSHandle") as BaseWebFragment
        var answer: T? = null
        var error: Throwable? = null
        // join makes the call synchronous for the test; any throwable from the thread is kept and
        // rethrown here, so the failure shows on the test's own thread.
        thread { try { answer = bridge.call() } catch (e: Throwable) { error = e } }.join()
        error?.let { throw it }
        // Runs whatever the bridge posted to the main thread before the caller checks the result.
        idle()
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    private fun lastScript() = shadowOf(web).lastLoadedUrl

    /** Hands the screen the activity started last the [data] it answers with. */
    private fun answer(data: Intent) {
        // Takes the next activity started for a result and answers it with RESULT_OK and the given
        // data, as the returning screen would.
        val started = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, data)
        idle()
    }

    @Test
    fun pageLoadsItsUrlAndItsScriptDrivesTheScreen() {
        open(ownPage)
        assertEquals(ownPage, lastScript())
        assertEquals("活动", page.findViewById<TextView>(R.id.tv_title).text.toString())

        val user = JSONObject(script { getUserData() })
        assertEquals("10001", user.getString("userId"))
        // The token must match what DataManager holds for the logged-in user.
        assertEquals(DataManager.USER_TOKEN(), user.getString("userToken"))
        script { changeTitleBar(false) }
        // changeTitleBar(false) hides the whole app bar.
        assertEquals(View.GONE, page.appbarBinding!!.appbarLayout.visibility)
        // a colour in a format the platform does not read leaves the bar's colour as it was
        for (color in listOf("#3F51B5", "rgb(255,255,255)")) script { setTitleBarColor(color) }
        assertEquals(Color.parseColor("#3F51B5"), (page.appbarBinding!!.appbarLayout.background as ColorDrawable).color)
        script { toast("已保存") }
        // Falls back to the toast's view when the toast carries no text of its own, as a
        // custom-layout toast does.
        assertEquals("已保存", ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast().view?.find(TextView::class.java)?.text?.toString())
        script { closePage() }
        assertTrue(page.isFinishing)
    }

    @Test
    fun bridgeAnswersThePageByScript() {
        // Camera and location are granted up front, so the bridge goes ahead without asking.
        shadowOf(app).grantPermissions(Permission.CAMERA, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
        // The location client reports this position, and its adCode is what the page gets back.
        AMapLocationClient.setDevicePosition(AMapLocation(Location("gps")).apply { adCode = "330106" })
        open(ownPage)

        script { getLocation() }
        // The city code arrives asynchronously, passed to the page's getCityCode function.
        awaitUntil("the city code") { lastScript() == "javascript:getCityCode('330106')" }

        script { codeScan() }
        val scan = shadowOf(page).peekNextStartedActivityForResult().intent
        assertEquals(CaptureActivity::class.java.name, scan.component?.className)
        // The scanned text contains a quote; the page receives it escaped as \' inside a
        // single-quoted argument, so the script stays valid.
        answer(Intent().putExtra(Constant.CODED_CONTENT, "DEV'01"))
        assertEquals("javascript:resultCodeScan('DEV\\'01')", lastScript())

        script { webRequestImage() }
        // A 2×2 PNG written to the cache serves as the picked image.
        val image = File(app.cacheDir, "id.png").apply { outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        answer(Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, arrayListOf(image.path)))
        val base64 = java.util.Base64.getEncoder().encodeToString(image.readBytes())
        // The page receives the file's bytes Base64-encoded in a PNG data URL; the expected string
        // is built from the same bytes.
        awaitUntil("the image") { lastScript() == "javascript:resultImgByBase64('data:image/png;base64,$base64')" }

        script { playExampleVideo("https://h5.example/demo.mp4") }
        val video = shadowOf(app).nextStartedActivity
        // The player receives the address under the "url" extra.
        assertEquals(FullPlayerActivity::class.java.name to "https://h5.example/demo.mp4", video.component?.className to video.getStringExtra("url"))
        script { openActivityByLocalRoute("/mine/feedbackActivity", "{\"from\":\"h5\"}") }
        val opened = shadowOf(app).nextStartedActivity
        // The route's JSON argument is passed through unchanged as the "extra" string.
        assertEquals(FeedbackActivity::class.java.name to "{\"from\":\"h5\"}", opened.component?.className to opened.getStringExtra("extra"))

        script { doCheckedAddress("{\"id\":7,\"consignee\":\"王建国\"}") }
        // doCheckedAddress ends the page with RESULT_OK, handing the address back to whichever
        // screen opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }

    @Test
    fun pageOfAnotherHostGetsNeitherTheUserNorTheAppsScreens() {
        open(ownPage)
        // the page goes on to another host, as a link or its script takes it
        shadowOf(web).webViewClient.onPageStarted(web, "https://h5.example/other", null)
        // No token is handed to another host, even though a user object is still returned.
        assertFalse(JSONObject(script { getUserData() }).has("userToken"))
        script { openActivityByLocalRoute("/mine/feedbackActivity", null) }
        // No screen is started: the route request is ignored for such a page.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun locationThatComesAfterThePageIsLeftIsDropped() {
        shadowOf(app).grantPermissions(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
        AMapLocationClient.setDevicePosition(AMapLocation(Location("gps")).apply { adCode = "330106" })
        open(ownPage)
        val bridge = shadowOf(web).getJavascriptInterface("JSHandle") as BaseWebFragment
        // The location request is made before the activity is torn down; the fix is delivered
        // afterwards, while idling.
        thread { bridge.getLocation() }.join()
        // Takes the screen through pause, stop and destroy in order, as the platform does on
        // leaving it.
        controller.pause().stop().destroy()
        // the fix comes to a page that is gone: it is dropped, and nothing fails
        idle()
        // Reaching this point without an exception is the real check; the assertion only confirms
        // that the page is gone.
        assertTrue(page.isDestroyed)
    }

    @Test
    fun exampleVideoPlaysFullScreenInTheOrientationOfItsSize() {
        // a small video the device's media framework (Robolectric's shadows) knows as 720×1280, 3 s
        val video = File(app.cacheDir, "example.mp4").apply { writeBytes(ByteArray(256)) }.path
        // The retriever and the player key their fakes by data source, and the retriever's form
        // includes a headers map, so each is registered separately.
        val source = DataSource.toDataSource(video, HashMap())
        mapOf(METADATA_KEY_VIDEO_WIDTH to "720", METADATA_KEY_VIDEO_HEIGHT to "1280", METADATA_KEY_DURATION to "3000")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(source, key, value) }
        // MediaInfo(3000, 0) means a duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(3000, 0))
        open("https://h5.example/guide")

        script { playExampleVideo(video) }
        val player = Robolectric.buildActivity(FullPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // 720 wide by 1280 high is taller than wide, so the player requests portrait.
        awaitUntil("portrait") { player.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        // getIsPlaying is nullable; true means playback started.
        assertTrue(player.my_video_view.getIsPlaying()!!)
        player.findViewById<View>(R.id.img_video_view_back).performClick()
        assertTrue(player.isFinishing)
    }

    /** The full-screen player the page's script opens for [url], once prepared. */
    private fun playerFor(url: String): FullPlayerActivity {
        script { playExampleVideo(url) }
        // Idling after setup lets the player finish preparing before the caller checks it.
        return Robolectric.buildActivity(FullPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }

    @Test
    fun exampleVideoThatCannotBeReadLeavesThePlayerOpenInLandscape() {
        // an address the network does not answer: the retriever and the player both fail to read it
        val url = "https://h5.example/gone.mp4"
        // The retriever throws for this source, so the player cannot learn the video's size.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(url, HashMap()), IllegalArgumentException("setDataSource failed"))
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), IOException("unreachable"))
        open("https://h5.example/guide")

        val player = playerFor(url)
        // With no size known, the player settles on sensor landscape and stays open.
        awaitUntil("landscape") { player.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        assertFalse(player.isFinishing)
    }

    @Test
    fun unmutingAPlayerOpenedMutedBringsTheSoundBack() {
        val video = File(app.cacheDir, "muted.mp4").apply { writeBytes(ByteArray(256)) }.path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(3000, 0))
        val audio = app.getSystemService(AudioManager::class.java)
        // 7 is the volume that muting should save and unmuting bring back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        open("https://h5.example/guide")

        val first = playerFor(video)
        first.findViewById<View>(R.id.img_volume).performClick()
        // The mute button drops the music stream to 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        first.findViewById<View>(R.id.img_video_view_back).performClick()
        // opened muted, as a player hands its mute over to full screen
        val muted = Intent(app, FullPlayerActivity::class.java).putExtra("url", video).putExtra("silence", true)
        val second = Robolectric.buildActivity(FullPlayerActivity::class.java, muted).setup().get()
        idle()
        second.findViewById<View>(R.id.img_volume).performClick()
        // Unmuting a player that started muted must bring the music stream back to 7, not leave it
        // at 0.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun h5PayReachesThePageOnlyWhenPaid() {
        open("https://h5.example/pay")
        script { wxAppPay("{\"appid\":\"wx-stand-in\",\"prepayId\":\"wx-prepay-1\"}") }
        // Starting the pay does not change the page yet.
        assertEquals("https://h5.example/pay", lastScript())

        Robolectric.buildActivity(WXPayEntryActivity::class.java, WeChatApp.payResult(app, "wx-prepay-1")).setup()
        idle()
        // A result for the same prepay id without an OK code must not reach the page.
        assertEquals("https://h5.example/pay", lastScript())

        // only a test pays
        Robolectric.buildActivity(WXPayEntryActivity::class.java, WeChatApp.payResult(app, "wx-prepay-1", BaseResp.ErrCode.ERR_OK)).setup()
        idle()
        // Only an ERR_OK result for the same prepay id calls the page's success function, which is
        // named for Alipay but shared.
        assertEquals("javascript:aliAppPaySuccess()", lastScript())
    }

    @Test
    fun aliPayFromThePageAnswersUnpaidWithoutTheAlipayApp() {
        open("https://h5.example/pay")
        // the served SDK answers a pay within 3 s of the last one (at first, of the device's start) as a repeat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // With no Alipay app on the device, the SDK answers unpaid and the screen shows the
        // failure toast.
        script { aliAppPay("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22A1%22%7D&sign=x") }
        awaitUntil("the SDK's answer") { ShadowToast.shownToastCount() > 0 }
        assertEquals("支付失败", ShadowToast.getLatestToast().view?.find(TextView::class.java)?.text?.toString())
        // The failed pay sends nothing to the page.
        assertEquals("https://h5.example/pay", lastScript())

        // only a test pays: the SDK's paid answer handed to the pay utility's handler
        val handler = BasePayUtils::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(null) as Handler
        // Message 1 with a resultStatus of 9000 is the paid answer, which makes the page's success
        // function run.
        handler.obtainMessage(1, mapOf("resultStatus" to "{9000}")).sendToTarget()
        idle()
        assertEquals("javascript:aliAppPaySuccess()", lastScript())
    }

    @Test
    fun tokenErrorFromThePageClearsTheUserAndOpensLogin() {
        open("https://h5.example/activity")
        script { userTokenError() }
        // The token error clears the login flag at once.
        assertFalse(DataManager.IS_LOGIN())
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // tokenException set to true tells the login screen that a token failure opened it.
        assertTrue(login.getBooleanExtra("tokenException", false))
    }
}
