package com.solvevex.allloveagent.ui.security

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.passCaptcha
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.ui.password.PayPasswordActivity
import com.solvevex.allloveagent.ui.replacePhone.ReplacePhoneActivity
import com.solvevex.allloveagent.ui.security.bind.BindBankActivity
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginActivity
import com.solvevex.allloveagent.net.AppAPi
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
import stubs.backend.StubBackend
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
        assertEquals("未绑定", hub.get().findViewById<TextView>(R.id.tvBankStatus).text.toString())

        val bind = Robolectric.buildActivity(BindBankActivity::class.java).setup().get()
        bind.findViewById<EditText>(R.id.etName).setText("王建国")
        bind.findViewById<EditText>(R.id.etAccount).setText("6222021234567890123")
        bind.findViewById<EditText>(R.id.etBankName).setText("工商银行")
        bind.findViewById<View>(R.id.btnCommit).performClick()
        awaitUntil("the binding") { DataManager.IS_BIND_BANK() }
        assertTrue(bind.isFinishing)
        assertEquals("6222021234567890123", ApiManager.create(AppAPi::class.java).queryBindBink().blockingFirst().resultObj?.account)

        hub.pause().resume()
        assertEquals("", hub.get().findViewById<TextView>(R.id.tvBankStatus).text.toString())
        assertEquals("未绑定", hub.get().findViewById<TextView>(R.id.tvAliStatus).text.toString())
    }

    @Test
    fun payPasswordIsSetAfterTheSmsStepPassesItsCodeOn() {
        val app = RuntimeEnvironment.getApplication()
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tvPayPassword).performClick()
        val sms = Robolectric.buildActivity(ReplacePhoneActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("13800000001", sms.findViewById<EditText>(R.id.edit_phone).text.toString())
        sms.findViewById<View>(R.id.btn_code).performClick()
        passCaptcha()
        awaitUntil("the code") { StubBackend.smsCode("13800000001") != null }
        sms.findViewById<EditText>(R.id.edit_check_code).setText(StubBackend.smsCode("13800000001"))
        sms.findViewById<View>(R.id.btnConfirm).performClick()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(StubBackend.smsCode("13800000001"), next.getStringExtra("code"))
        val pay = Robolectric.buildActivity(PayPasswordActivity::class.java, next).setup().get()
        pay.findViewById<EditText>(R.id.pwdInput).setText("135790")
        pay.findViewById<View>(R.id.btnCommit).performClick()
        awaitUntil("the pay password") { DataManager.IS_SET_PAYMENT_PWD() }
        assertEquals(true, ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj?.payPassword)
    }

    @Test
    fun phoneIsChangedWithACodeSentToTheNewNumber() {
        val app = RuntimeEnvironment.getApplication()
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tvPhone).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.valmeren.base.R.id.btnOk).performClick()
        val screen = Robolectric.buildActivity(ReplacePhoneActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.edit_phone).setText("13700000007")
        screen.findViewById<View>(R.id.btn_code).performClick()
        passCaptcha()
        awaitUntil("the code") { StubBackend.smsCode("13700000007") != null }
        screen.findViewById<EditText>(R.id.edit_check_code).setText(StubBackend.smsCode("13700000007"))
        screen.findViewById<View>(R.id.btnConfirm).performClick()

        awaitUntil("the change") { DataManager.USER_PHONE() == "13700000007" }
        assertEquals(CommitSuccessActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("13700000007", ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj?.phone)
    }

    @Test
    fun logOutClearsTheUserAndReturnsToLogin() {
        val hub = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.btnLogout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.valmeren.base.R.id.btnOk).performClick()

        awaitUntil("log out") { !DataManager.IS_LOGIN() }
        val app = RuntimeEnvironment.getApplication()
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == LoginActivity::class.java.name })
        assertEquals("/login/login/loginOut", generateSequence { StubBackend.server.takeRequest(0, TimeUnit.SECONDS) }.last().path)
    }
}
