/*
 * Runs the account-security hub and the screens it opens against the stub backend. The flows bind
 * a bank card and the Alipay and WeChat payout accounts, set a pay password after an SMS step,
 * change the phone number and log out. Each flow builds the next activity from the intent the
 * previous one started, so extras pass through as they do in the app. Completion is detected
 * through DataManager flags and confirmed by reading user info back through the API. The hub is
 * paused and resumed so it shows the new state.
 */
package com.solvevex.allloveagent.ui.security

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.permissions.Permission
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.passCaptcha
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.ui.password.PayPasswordActivity
import com.solvevex.allloveagent.ui.replacePhone.ReplacePhoneActivity
import com.solvevex.allloveagent.ui.security.bind.BindAliActivity
import com.solvevex.allloveagent.ui.security.bind.BindBankActivity
import com.solvevex.allloveagent.ui.security.bind.BindWechatActivity
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginActivity
import com.solvevex.allloveagent.net.AppAPi
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import stubs.oss.ObjectStore
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SecurityActivityTest {

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    @Test
    fun bankCardBoundShowsAsBoundInTheSecurityHub() {
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup()
        // The freshly logged-in agent has nothing bound.
        assertEquals("未绑定", hub.get().findViewById<TextView>(R.id.tvBankStatus).text.toString())

        val bind = Robolectric.buildActivity(BindBankActivity::class.java).setup().get()
        bind.findViewById<EditText>(R.id.etName).setText("王建国")
        bind.findViewById<EditText>(R.id.etBankName).setText("工商银行")
        // A five-digit account number goes to the backend, and its refusal message is shown
        // unchanged.
        bind.findViewById<EditText>(R.id.etAccount).setText("62220")
        bind.findViewById<View>(R.id.btnCommit).performClick()
        // the backend's refusal shows its message
        awaitUntil("the refusal") { ShadowToast.getLatestToast()?.view?.find(TextView::class.java)?.text == "银行卡号格式错误" }
        bind.findViewById<EditText>(R.id.etAccount).setText("6222021234567890123")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button takes no second tap within 1 s
        bind.findViewById<View>(R.id.btnCommit).performClick()
        // The screen sets this flag once the backend accepts the card, then finishes.
        awaitUntil("the binding") { DataManager.IS_BIND_BANK() }
        assertTrue(bind.isFinishing)
        assertEquals("6222021234567890123", ApiManager.create(AppAPi::class.java).queryBindBink().blockingFirst().resultObj?.account)

        // Pausing and resuming the hub makes it read the binding state again.
        hub.pause().resume()
        // A bound card shows an empty status, while accounts still unbound keep their label.
        assertEquals("", hub.get().findViewById<TextView>(R.id.tvBankStatus).text.toString())
        assertEquals("未绑定", hub.get().findViewById<TextView>(R.id.tvAliStatus).text.toString())
    }

    @Test
    fun payPasswordIsSetAfterTheSmsStepPassesItsCodeOn() {
        val app = RuntimeEnvironment.getApplication()
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tvPayPassword).performClick()
        val sms = Robolectric.buildActivity(ReplacePhoneActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The SMS step is prefilled with the logged-in number.
        assertEquals("13800000001", sms.findViewById<EditText>(R.id.edit_phone).text.toString())
        sms.findViewById<View>(R.id.btn_code).performClick()
        // passCaptcha completes the captcha that the send-code button opens.
        passCaptcha()
        awaitUntil("the code") { StubBackend.smsCode("13800000001") != null }
        // The code is read from the stub backend, which keeps what it sent to each number.
        sms.findViewById<EditText>(R.id.edit_check_code).setText(StubBackend.smsCode("13800000001"))
        sms.findViewById<View>(R.id.btnConfirm).performClick()

        val next = shadowOf(app).nextStartedActivity
        // The verified code is handed on to the pay-password screen as its "code" extra.
        assertEquals(StubBackend.smsCode("13800000001"), next.getStringExtra("code"))
        val pay = Robolectric.buildActivity(PayPasswordActivity::class.java, next).setup().get()
        pay.findViewById<EditText>(R.id.pwdInput).setText("135790")
        pay.findViewById<View>(R.id.btnCommit).performClick()
        awaitUntil("the pay password") { DataManager.IS_SET_PAYMENT_PWD() }
        // The backend now reports that the user has a pay password.
        assertEquals(true, ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj?.payPassword)
    }

    @Test
    fun phoneIsChangedWithACodeSentToTheNewNumber() {
        val app = RuntimeEnvironment.getApplication()
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tvPhone).performClick()
        // Confirms the dialog shown before the phone number can be changed.
        ShadowDialog.getLatestDialog().findViewById<View>(com.valmeren.base.R.id.btnOk).performClick()
        val screen = Robolectric.buildActivity(ReplacePhoneActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The code is sent to the new number, not the logged-in one.
        screen.findViewById<EditText>(R.id.edit_phone).setText("13700000007")
        screen.findViewById<View>(R.id.btn_code).performClick()
        passCaptcha()
        awaitUntil("the code") { StubBackend.smsCode("13700000007") != null }
        screen.findViewById<EditText>(R.id.edit_check_code).setText(StubBackend.smsCode("13700000007"))
        screen.findViewById<View>(R.id.btnConfirm).performClick()

        awaitUntil("the change") { DataManager.USER_PHONE() == "13700000007" }
        // A successful change opens the commit-success page.
        assertEquals(CommitSuccessActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("13700000007", ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj?.phone)
    }

    @Test
    fun logOutClearsTheUserAndReturnsToLogin() {
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.btnLogout).performClick()
        // Logout must first be confirmed in a dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(com.valmeren.base.R.id.btnOk).performClick()

        awaitUntil("log out") { !DataManager.IS_LOGIN() }
        val app = RuntimeEnvironment.getApplication()
        // Other activities may have started too, so every queued start is scanned for the login
        // screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == LoginActivity::class.java.name })
        // Draining the stub server's requests and taking the last one shows the logout call was
        // the final request.
        assertEquals("/login/login/loginOut", generateSequence { StubBackend.server.takeRequest(0, TimeUnit.SECONDS) }.last().path)
    }

    /**
     * Taps [select] and answers PictureSelector's own screen as the user does: selects [image] and taps 完成.
     * The library takes no second opening within 800 ms of the clock (which starts near zero here).
     */
    private fun pickInPictureSelector(select: View, image: File) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        select.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, intent.component?.className)
        val selector = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, intent).setup().get()
        // The selector's page is the only PictureSelectorFragment in its activity.
        val page = selector.supportFragmentManager.fragments.filterIsInstance<PictureSelectorFragment>().single()
        // Adds the file to the page's selection, as tapping its thumbnail would.
        page.confirmSelect(LocalMedia.generateLocalMedia(selector, image.absolutePath), false)
        // The complete button returns the selection to the screen that opened the selector.
        selector.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).performClick()
    }

    @Test
    fun alipayAndWechatCodesAreUploadedAndBothShowAsBoundInTheSecurityHub() {
        val app = RuntimeEnvironment.getApplication()
        // Storage, camera and media-image permissions are granted so the selector opens without
        // asking.
        shadowOf(app).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // A tiny PNG whose bytes are compared with the stored objects at the end.
        val code = File(app.cacheDir, "code.png").apply { outputStream().use { Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup()

        hub.get().findViewById<View>(R.id.tvAli).performClick()
        val ali = Robolectric.buildActivity(BindAliActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ali.findViewById<EditText>(R.id.etName).setText("王建国")
        ali.findViewById<EditText>(R.id.etAccount).setText("wjg@example.com")
        pickInPictureSelector(ali.findViewById(R.id.ivSelect), code)
        // The commit button stays disabled until the picked code has been uploaded.
        awaitUntil("the Alipay code") { ali.findViewById<View>(R.id.btnCommit).isEnabled }
        ali.findViewById<View>(R.id.btnCommit).performClick()
        awaitUntil("the Alipay binding") { DataManager.IS_BIND_ALI() }

        hub.get().findViewById<View>(R.id.tvWechat).performClick()
        val wechat = Robolectric.buildActivity(BindWechatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        pickInPictureSelector(wechat.findViewById(R.id.ivSelect), code)
        awaitUntil("the WeChat code") { wechat.findViewById<View>(R.id.btnCommit).isEnabled }
        wechat.findViewById<View>(R.id.btnCommit).performClick()
        awaitUntil("the WeChat binding") { DataManager.IS_BIND_WECHAT() }

        val user = ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj!!
        for (url in listOf(user.bindAli!!.qrCode!!, user.bindWx!!.qrCode!!)) {
            // An object's key is its URL minus the object store's domain. Its bytes must equal the
            // picked file exactly, so the stored code is byte-for-byte the file.
            assertArrayEquals(code.readBytes(), ObjectStore.get(ObjectStore.BUCKET, url.removePrefix(ObjectStore.domain())))
        }
        hub.pause().resume()
        // Both bindings now show an empty status.
        assertEquals("" to "", hub.get().findViewById<TextView>(R.id.tvAliStatus).text.toString() to hub.get().findViewById<TextView>(R.id.tvWechatStatus).text.toString())
    }
}
