/*
 * Robolectric tests of the login module end to end. Each test opens LoginActivity through its
 * route, fills the fields of the visible page fragment and taps its buttons. It then checks stored
 * state in DataManager, the toast text or the activities started. The main looper only runs when
 * told, so idle and idleFor follow taps to run posted work and countdown ticks, and awaitUntil
 * polls wherever the result waits on a backend round trip. Every activity built is kept in screens
 * and torn down after the test.
 */
package com.valmeren.login

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.luozm.captcha.Captcha
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.passCaptcha
import com.solvevex.allloveagent.updateDialog
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.ui.MainActivity
import com.solvevex.allloveagent.ui.password.LoginPasswordActivity
import com.solvevex.allloveagent.wxapi.WXEntryActivity
import com.valmeren.base.base.BaseWebActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.RouteUtil
import com.valmeren.login.logincode.LoginCodeFragment
import com.valmeren.login.loginpwd.ForgetPasswordFragment
import com.valmeren.login.loginpwd.LoginPasswordFragment
import com.valmeren.login.loginwechat.LoginWechatFragment
import com.valmeren.login.net.LoginApi
import com.valmeren.nft_login.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import stubs.wechat.WeChatApp

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Filled by openLogin and the password-screen tests; a controller built without being added
     * here is not torn down by closeScreens.
     */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Screens left open would still take EventBus messages in the next test. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    @Before
    fun startApp() = consentGiven()

    /** Opens the login screen the way the splash does: its route. */
    private fun openLogin(): LoginActivity {
        // Robolectric records the route's start instead of performing it, so the recorded intent
        // is read back and the activity built from it; setup() takes it through create, start and
        // resume.
        RouteUtil.jump("/login/loginActivity")
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().also { screens += it }.get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The latest toast's text: ToastUtils shows it in its own view. */
    private fun toast(): String? {
        idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        // Tries the toast's own text first, then the TextView that find returns from its custom
        // view; gives null when neither exists.
        return ShadowToast.getTextOfLatestToast() ?: toast.view?.find(TextView::class.java)?.text?.toString()
    }

    /**
     * Throws NoSuchElementException when no fragment of type F is visible, which the
     * forgotten-password test turns into a poll with runCatching.
     */
    private inline fun <reified F : Fragment> LoginActivity.page(): View =
        supportFragmentManager.fragments.first { it is F && it.isVisible }.requireView()

    /** Taps a login-type row and returns the page it shows. */
    private inline fun <reified F : Fragment> LoginActivity.pageOf(row: Int): View {
        // Clicking the row swaps the page fragment; idle runs the pending transaction before the
        // page is looked up.
        findViewById<View>(row).performClick()
        idle()
        return page<F>()
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) = findViewById<View>(id).performClick()


    @Test
    fun passwordLoginStoresTheTokenAndLeavesTheLoginScreen() {
        val login = openLogin()
        val page = login.pageOf<LoginPasswordFragment>(R.id.rlPassword)
        page.type(R.id.edit_phone, "13800000001")
        page.type(R.id.edit_password, "agent1234")
        page.findViewById<CheckBox>(R.id.cbHint).isChecked = true
        page.click(R.id.btn_commit)

        // Login ends on a backend round trip, so one idle is not enough and awaitUntil polls until
        // the token is stored.
        awaitUntil("login") { DataManager.IS_LOGIN() }
        assertEquals("13800000001", DataManager.USER_PHONE())
        assertTrue(login.isFinishing)
        // generateSequence stops at the first null from nextStartedActivity, so every recorded
        // start is checked, not only one.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun passwordRulesAndWrongPasswordAreShown() {
        val login = openLogin()
        val page = login.pageOf<LoginPasswordFragment>(R.id.rlPassword)
        // Ten digits starting with 2 fail the phone check while the password is still empty, so
        // only the phone toast is expected.
        page.type(R.id.edit_phone, "2380000000")
        page.click(R.id.btn_commit)
        assertEquals("请输入正确的手机号码", toast())

        page.type(R.id.edit_phone, "13800000001")
        // Digits only: the length of 8 is inside the 8-12 range the toast names, so it is the
        // missing letter that fails.
        page.type(R.id.edit_password, "12345678")
        page.click(R.id.btn_commit)
        assertEquals("密码需同时含有字母和数字，长度在8-12位之间", toast())

        page.type(R.id.edit_password, "wrong1234")
        page.findViewById<CheckBox>(R.id.cbHint).isChecked = true
        page.click(R.id.btn_commit)
        // With the box ticked the request is sent, and the backend's error message comes back as a
        // toast, so it is polled for.
        awaitUntil("the error") { toast() == "密码错误" }
        assertFalse(DataManager.IS_LOGIN())
    }

    @Test
    fun agreementBoxUntickedOpensTheDialogWhoseConfirmLogsIn() {
        val login = openLogin()
        val page = login.pageOf<LoginPasswordFragment>(R.id.rlPassword)
        page.type(R.id.edit_phone, "13800000002")
        page.type(R.id.edit_password, "helper888")
        // The agreement box is left unticked, so the commit opens the dialog instead of logging
        // in.
        page.click(R.id.btn_commit)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(DataManager.IS_LOGIN())
        // closed, it shakes the hint; login again opens it anew
        ShadowChoreographer.setPaused(true) // frames only as the clock moves, to see the hint spring
        dialog.findViewById<View>(R.id.ivX).performClick()
        // After only 20 ms of clock with frames paused, the hint is still mid-animation when its
        // scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        assertTrue(page.findViewById<View>(R.id.layout_hint).scaleX < 1f)
        assertFalse(dialog.isShowing || DataManager.IS_LOGIN())
        // Frames run freely again so the later dialog and login do not wait on the clock to draw.
        ShadowChoreographer.setPaused(false)
        page.click(R.id.btn_commit)
        // Confirm in the new dialog ticks the agreement box itself, as the next assertion shows,
        // and goes on to log in.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_text).performClick()
        assertTrue(page.findViewById<CheckBox>(R.id.cbHint).isChecked)
        // Moves the clock 600 ms so any delayed step posted by the confirm has run before the wait
        // on the login.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        awaitUntil("login") { DataManager.IS_LOGIN() }
    }

    @Test
    fun smsLoginPassesTheCaptchaGetsACodeCountsDownAndLogsIn() {
        val login = openLogin()
        val page = login.pageOf<LoginCodeFragment>(R.id.rlPhone)
        page.type(R.id.edit_phone, "13900000009")
        page.click(R.id.btn_code)
        // The code is only requested once passCaptcha has gone through the captcha that btn_code
        // opened.
        passCaptcha()

        awaitUntil("the code") { StubBackend.smsCode("13900000009") != null }
        val button = page.findViewById<TextView>(R.id.btn_code)
        // The countdown starts from 60: its first tick shows 59 seconds and leaves the button
        // disabled.
        awaitUntil("the countdown") { button.text.toString() == "59s重新发送" }
        assertFalse(button.isEnabled)
        // Sixty seconds of clock run the whole countdown, after which the button is enabled with
        // its first label.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60))
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())

        // The code is read from what StubBackend recorded for this phone, so the test need not
        // know how it is made.
        page.type(R.id.edit_check_code, StubBackend.smsCode("13900000009")!!)
        page.findViewById<CheckBox>(R.id.cbHint).isChecked = true
        page.click(R.id.btn_commit)
        awaitUntil("login") { DataManager.IS_LOGIN() }
    }

    @Test
    fun wechatLoginTakesTheAuthCodeWeChatHandsBack() {
        val login = openLogin()
        // The WeChat page is the one shown on opening, without tapping a row.
        assertTrue(login.page<LoginWechatFragment>().isShown)

        // Builds the WeChat callback activity with the intent WeChatApp.authorised makes for this
        // auth code; handling it logs in and finishes the login screen.
        Robolectric.buildActivity(WXEntryActivity::class.java, WeChatApp.authorised(app, "wx-code-10001")).setup()
        awaitUntil("login") { DataManager.IS_LOGIN() }
        assertTrue(login.isFinishing)
    }

    @Test
    fun forgottenPasswordIsResetAndTheNewOneLogsIn() {
        val login = openLogin()
        // tvForget replaces the password page with ForgetPasswordFragment; idle runs that change
        // before the page is read.
        login.pageOf<LoginPasswordFragment>(R.id.rlPassword).click(R.id.tvForget)
        idle()
        val page = login.page<ForgetPasswordFragment>()
        page.type(R.id.edit_phone, "13800000002")
        page.click(R.id.btn_code)
        passCaptcha()
        awaitUntil("the code") { StubBackend.smsCode("13800000002") != null }
        page.type(R.id.edit_check_code, StubBackend.smsCode("13800000002")!!)
        page.type(R.id.edit_password, "newpass99")
        page.type(R.id.edit_password_again, "newpass99")
        page.click(R.id.btn_commit)
        // A finished reset returns to the password page; page throws until that fragment is
        // visible, and runCatching turns the throw into a poll.
        awaitUntil("the password page") { runCatching { login.page<LoginPasswordFragment>() }.isSuccess }

        val pwd = login.page<LoginPasswordFragment>()
        pwd.type(R.id.edit_phone, "13800000002")
        pwd.type(R.id.edit_password, "newpass99")
        pwd.findViewById<CheckBox>(R.id.cbHint).isChecked = true
        pwd.click(R.id.btn_commit)
        awaitUntil("login") { DataManager.IS_LOGIN() }
    }

    @Test
    fun loggedInUserChangesThePasswordWithAnSmsCode() {
        loggedInAs("13800000001", "agent1234")

        // (turned once: the page it restores is the only one)
        val screen = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().also { screens += it }.recreate().get()
        idle()
        // single fails if the recreate left a second ForgetPasswordFragment beside the restored
        // one.
        val page = screen.supportFragmentManager.fragments.single { it is ForgetPasswordFragment }.requireView()
        // For a logged-in user the phone field is disabled, and the code goes to that user's
        // number, as the wait below shows.
        assertFalse(page.findViewById<EditText>(R.id.edit_phone).isEnabled)
        page.click(R.id.btn_code)
        passCaptcha()
        awaitUntil("the code") { StubBackend.smsCode("13800000001") != null }
        page.type(R.id.edit_check_code, StubBackend.smsCode("13800000001")!!)
        page.type(R.id.edit_password, "changed12")
        page.type(R.id.edit_password_again, "changed12")
        page.click(R.id.btn_commit)

        // IS_SET_LOGIN_PWD turning true marks that the change went through.
        awaitUntil("the change") { DataManager.IS_SET_LOGIN_PWD() }
        assertEquals("密码修改成功！", toast())
        val api = ApiManager.create(LoginApi::class.java)
        // Calls the login API directly and blocks on it, so the backend itself must accept the new
        // password and answer the success code.
        val again = api.login(hashMapOf("account" to "13800000001", "password" to "changed12", "loginTypesEnum" to "PASSWORD"))
        assertEquals("100200", again.blockingFirst().code)
    }

    @Test
    fun codeCountdownStopsWhenThePasswordPageLeavesItsView() {
        loggedInAs("13800000001", "agent1234")
        val screen = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().also { screens += it }.get()
        idle()
        val fragment = screen.supportFragmentManager.fragments.single { it is ForgetPasswordFragment }
        fragment.requireView().click(R.id.btn_code)
        passCaptcha()
        // Waits for the first tick so the countdown is running before the view goes.
        awaitUntil("the countdown") { fragment.requireView().findViewById<TextView>(R.id.btn_code).text.toString() == "59s重新发送" }

        // put on the back stack: the view is destroyed while the fragment stays
        screen.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Two seconds of clock pass while the view is gone, so ticks of a countdown still running
        // would fire during them.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        screen.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // The re-created view's button is enabled, so the countdown did not carry over into it.
        assertTrue(fragment.requireView().findViewById<TextView>(R.id.btn_code).isEnabled)
    }

    @Test
    fun agreementPageShowsTheBodyTheBackendReturns() {
        openLogin()
        // toWebPage fetches the body for the agreement title and starts BaseWebActivity with it as
        // the body extra.
        HtmlContent.toWebPage(app.getString(com.valmeren.base.R.string.user_agreement))
        var web: android.content.Intent? = null
        awaitUntil("the web page") {
            // Drains the recorded starts on each poll, since other activities may be recorded
            // before the web page.
            web = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == BaseWebActivity::class.java.name }
            web != null
        }
        assertTrue(web!!.getStringExtra("body")!!.contains("用户协议"))
    }

    @Test
    fun updateCheckOnTheLoginScreenDownloadsTheNewerVersion() {
        openLogin()
        // Taps the positive button of the update prompt that updateDialog returns.
        updateDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Passes once StubBackend has counted exactly one download of version 1.1.0.
        awaitUntil("the download") { StubBackend.downloads("1.1.0") == 1 }
    }
}
