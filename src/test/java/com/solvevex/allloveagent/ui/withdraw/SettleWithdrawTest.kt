/*
 * Robolectric tests that drive the agent's withdraw, wallet-record and settlement screens by taps
 * against an in-process stub backend. Each test checks the result twice: once on the screens, and
 * once by calling the same API directly through AppAPi. Every test starts from the setup method,
 * which records consent, logs in as the agent and binds an Alipay account on the backend's user
 * record, so that channel counts as bound before any screen loads. Dialogs are reached through the
 * latest shown dialog, and requests through the stub server's recorded paths. Waits go through
 * awaitUntil, because network answers arrive on other threads.
 */
package com.solvevex.allloveagent.ui.withdraw

import android.Manifest
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.mainScreen
import com.solvevex.allloveagent.mineMenu
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.startedActivity
import com.solvevex.allloveagent.tapRow
import com.solvevex.allloveagent.ui.MainActivity
import com.solvevex.allloveagent.ui.replacePhone.ReplacePhoneActivity
import com.solvevex.allloveagent.ui.security.bind.BindBankActivity
import com.solvevex.allloveagent.ui.settle.record.SettleListActivity
import com.solvevex.allloveagent.ui.settle.remit.RemitConfirmActivity
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity
import com.solvevex.allloveagent.ui.withdraw.record.WalletRecordActivity
import com.solvevex.allloveagent.ui.withdraw.record.WalletRecordDetailActivity
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.ApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import stubs.oss.ObjectStore
import stubs.backend.walletConfig
import java.io.File
import java.time.Duration
import java.time.YearMonth
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettleWithdrawTest {

    /**
     * A getter, so each use builds a new API proxy from ApiManager under whatever login holds at
     * that moment; the last test switches accounts before using it.
     */
    private val api get() = ApiManager.create(AppAPi::class.java)

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        // The binding is set on the backend's record after login, so the withdraw screen later
        // loads the Alipay channel as bound while the bank card stays unbound.
        StubBackend.findByPhone("13800000001")!!.bindAli = UserInfoBean.BindAliBean("wjg@example.com", "王建国", "qr")
    }

    /**
     * Always the most recently shown dialog, so after a retry it refers to the newest one, not one
     * fetched earlier.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Reads a text view of the dialog by id; findViewById returns null for an id the dialog lacks,
     * so the text read then throws.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A moment later, as a person taps again (the app ignores taps closer than its debounce). */
    private fun aMomentLater() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Null when no toast has been shown or its view holds no TextView, which lets awaitUntil keep
     * polling instead of failing.
     */
    private fun latestToast() = ShadowToast.getLatestToast()?.view?.find(TextView::class.java)?.text?.toString()

    /**
     * generateSequence ends at the first null, so this collects request paths from the stub server
     * until takeRequest with a zero wait returns nothing.
     */
    private fun paths() = generateSequence { StubBackend.server.takeRequest(0, TimeUnit.SECONDS) }.map { it.path!! }.toList()

    /**
     * Opens the withdraw screen through Mine menu entry 2, picks the Alipay row and types the
     * amount, leaving the submit tap to the caller.
     */
    private fun withdrawScreen(amount: String): WithdrawActivity {
        val screen = mainScreen().mineMenu(2, WithdrawActivity::class.java)
        screen.findViewById<RecyclerView>(R.id.rvPayType).tapRow(1) // Alipay, bound
        screen.findViewById<EditText>(R.id.etAmount).setText(amount)
        return screen
    }

    @Test
    fun withdrawToABoundChannelAfterAWrongPayPasswordIsRetried() {
        // The backend's pay password for this account; the test first enters a different six
        // digits to reach the retry dialog.
        StubBackend.findByPhone("13800000001")!!.payPassword = "135790"
        val screen = mainScreen().mineMenu(2, WithdrawActivity::class.java)
        // 220.50 is the balance the stub starts with; after withdrawing 50 it must be 170.50,
        // which is checked through the API at the end.
        awaitUntil("the balance") { screen.findViewById<TextView>(R.id.tvMoney).text.toString() == "220.50" }
        screen.findViewById<RecyclerView>(R.id.rvPayType).tapRow(0) // bank card, unbound
        // Tapping the unbound bank row opens the binding screen instead of selecting it, so the
        // test goes back to the Alipay row.
        startedActivity(BindBankActivity::class.java)
        screen.findViewById<RecyclerView>(R.id.rvPayType).tapRow(1)
        screen.findViewById<EditText>(R.id.etAmount).setText("50")
        screen.findViewById<View>(R.id.btnCommit).performClick()

        // Typing all six digits submits on its own, with no confirm tap; the wrong password leads
        // to the retry dialog awaited next.
        dialog().findViewById<EditText>(R.id.pwdInput).setText("000000")
        awaitUntil("the retry dialog") { dialog().isShowing && dialog().findViewById<TextView>(R.id.tvContent)?.text?.toString() == "支付密码错误，请重试" }
        dialog().findViewById<View>(R.id.btnOk).performClick()
        // The retry dialog's btnOk brings up a new password dialog, which dialog() now returns.
        dialog().findViewById<EditText>(R.id.pwdInput).setText("135790")
        awaitUntil("the submit") { screen.isFinishing }
        val success = startedActivity(CommitSuccessActivity::class.java)
        // Proves the submit reached the shareholder withdraw endpoint, not only that the screen
        // closed.
        assertTrue(paths().any { it.startsWith("/delivery/withdrawApply/submitShareholderWithdraw") })
        // 返回首页 brings the one main screen forward, closing what is above it
        success.findViewById<View>(R.id.btnCommit).performClick()
        val home = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Resolves the launch intent against the manifest to read the target's launch mode;
        // singleTask is what brings the existing main screen forward.
        val mode = RuntimeEnvironment.getApplication().packageManager.resolveActivity(home, 0)!!.activityInfo.launchMode
        assertEquals(MainActivity::class.java.name to ActivityInfo.LAUNCH_SINGLE_TASK, home.component!!.className to mode)
        assertTrue(success.isFinishing)

        // 220.50 minus the 50 withdrawn leaves 170.50; the 0.001 tolerance absorbs Double
        // rounding.
        assertEquals(170.50, api.withdrawConfig().blockingFirst().resultObj!!.amount!!, 0.001)
        // YearMonth.toString gives the current month as yyyy-MM; the first record on page 1 is the
        // one just made, shown as minus 50.00 with its pending status text.
        val record = api.getWalletRecord(1, YearMonth.now().toString()).blockingFirst().resultObj!!.infos.first()
        assertEquals("-50.00" to "提现审核中", record.amount to record.status)
    }

    @Test
    fun withdrawIsStoppedBelowTheMinimumWithoutAPayPasswordAndWhileClosed() {
        // 5 is below the 10.00 minimum the backend's withdraw config reports, so the submit must
        // stop at a toast.
        val screen = withdrawScreen("5")
        // The rules text is filled from the config, so waiting for it ensures the minimum is known
        // before the tap.
        awaitUntil("the rules") { screen.findViewById<TextView>(R.id.tvRule).text.isNotEmpty() }
        screen.findViewById<View>(R.id.btnCommit).performClick()
        awaitUntil("the minimum toast") { latestToast() == "提现最小金额为10.00" }

        screen.findViewById<EditText>(R.id.etAmount).setText("50")
        // Advances the main looper by one second, so the next tap is not swallowed by the click
        // debounce.
        aMomentLater()
        screen.findViewById<View>(R.id.btnCommit).performClick()
        // This account has no pay password, so the screen asks for one to be set instead of
        // showing the password dialog; the dialog's btnCancel opens ReplacePhoneActivity.
        assertEquals("未设置支付密码，请先设置支付密码", dialog().text(R.id.tvContent))
        dialog().findViewById<View>(R.id.btnCancel).performClick()
        startedActivity(ReplacePhoneActivity::class.java)

        // Switches the stub's withdraw config off; this is shared backend state, read by the
        // screen opened next.
        walletConfig.enable = false
        val reopened = withdrawScreen("50")
        reopened.findViewById<View>(R.id.btnCommit).performClick()
        assertTrue(dialog().text(R.id.tvContent).startsWith("提现功能暂时关闭"))
        // The backend refuses the same request when it is made directly, so the check does not
        // rest on the screen alone.
        assertEquals("提现功能暂未开放", api.agentWithdraw(hashMapOf("amount" to 50.0, "payCode" to "", "withdrawChannel" to "ALI")).blockingFirst().msg)
    }

    @Test
    fun walletRecordsConfirmARemittanceAndOpenItsDetail() {
        val main = mainScreen()
        // tv2 switches the main screen to the Mine tab, whose views exist only once its fragment
        // is created, hence the wait.
        main.findViewById<View>(R.id.tv2).performClick()
        awaitUntil("the Mine tab") { main.findViewById<View>(R.id.clTotal) != null }
        main.findViewById<View>(R.id.clTotal).performClick()
        val records = startedActivity(WalletRecordActivity::class.java)
        val list = records.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)
        // The stub holds three records for this month; position 1 is the one awaiting
        // confirmation.
        awaitUntil("this month's records") { list.rowCount() == 3 }
        // A lambda, because the list reloads after confirming; each call fetches the view holder
        // currently bound at position 1.
        val row = { list.findViewHolderForAdapterPosition(1)!!.itemView }
        assertEquals("确认打款", row().findViewById<TextView>(R.id.btnHandle).text.toString())
        row().findViewById<View>(R.id.btnHandle).performClick()
        dialog().findViewById<View>(R.id.btnCancel).performClick() // 确认
        // After the confirmation the list reloads, and the same position must now show the success
        // status.
        awaitUntil("the confirmed row") { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tvStatus)?.text?.toString() == "提现成功" }

        row().performClick()
        val detail = startedActivity(WalletRecordDetailActivity::class.java)
        awaitUntil("the detail") { detail.findViewById<TextView>(R.id.tvHint).text.toString() == "提现成功" }
        // Each item in the detail list is a Pair of label and value; only the values are compared,
        // in order.
        val values = (detail.findViewById<RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>).data.map { (it as Pair<*, *>).second }
        // The first three values are the amount 100.00, the fee 0.60, and the payee's name with
        // the account.
        assertEquals(listOf("100.00", "0.60", "王建国 wjg@example.com"), values.take(3))
        assertEquals("WD202400000001", values.last())
    }

    /**
     * Finds the outer fragment whose "status" argument equals tab, then its child whose "type"
     * argument equals status; first throws if either is missing, so both must already be created.
     */
    private fun SettleListActivity.list(tab: Int, status: Int): Fragment =
        supportFragmentManager.fragments.first { it.arguments?.getInt("status") == tab }.childFragmentManager.fragments
            .first { it.arguments?.getInt("type") == status }

    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)

    /**
     * Null while the list has no adapter, so a comparison with a count stays false and awaitUntil
     * keeps waiting.
     */
    private fun RecyclerView.rowCount() = (adapter as BaseQuickAdapter<*, *>?)?.data?.size

    /** Taps the handle button of the list's first application and opens the remit screen it leads to. */
    private fun Fragment.handleFirst(): RemitConfirmActivity {
        // Position 1 must be laid out before its button can be tapped.
        awaitUntil("the applications") { rows().findViewHolderForAdapterPosition(1) != null }
        rows().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnHandle).performClick()
        return startedActivity(RemitConfirmActivity::class.java)
    }

    @Test
    fun settlementRemitsAnAgentsApplicationWithAnUploadedVoucher() {
        // Mine menu entry 1 opens settlement; list(1, 0) is outer tab 1 filtered to status 0.
        val settle = mainScreen().mineMenu(1, SettleListActivity::class.java)
        val remit = settle.list(1, 0).handleFirst()
        awaitUntil("the application") { remit.findViewById<TextView>(R.id.tvName).text.toString() == "李小梅" }
        remit.findViewById<View>(R.id.btnConfirm).performClick()
        val dialog = dialog()
        // Granted before the certificate tap, so the tap goes straight to the gallery without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        aMomentLater()
        dialog.findViewById<View>(R.id.ivCertificate).performClick()
        // Consumes the gallery intent; the pick itself is delivered by calling the selector's
        // result listener directly below.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity // the gallery, where the user picks:
        // A 64-byte file holding bytes 0 to 63, enough to be uploaded.
        val picked = File.createTempFile("voucher", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = picked.path }))
        // A key in the object store means the upload arrived.
        awaitUntil("the upload") { ObjectStore.keys().isNotEmpty() }
        // Fifty rounds of 10 ms, about half a second, running the main looper each round so the
        // upload's answer, posted from another thread, is handled before confirming.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } // its answer, posted to the main thread
        dialog.findViewById<View>(R.id.btnConfirm).performClick()

        awaitUntil("the remittance") { remit.isFinishing }
        assertTrue(paths().any { it.startsWith("/delivery/withdrawApply/dealShareholderWithdraw") })
        val dealt = api.getSettleDetail("WD202400000002").blockingFirst().resultObj!!
        assertEquals(2, dealt.status)
        // single() also proves exactly one upload happened, and the stored certificate ends with
        // that key, so the remittance carries the uploaded voucher.
        assertTrue(dealt.dealCertificate!!.endsWith(ObjectStore.keys().single()))
    }

    @Test
    fun settlementListsFilterByStatusAndARefusalReachesTheAssistantsEndpoint() {
        // a sub-agent's new application joins the agent's 代理结算 lists
        loggedInAs("13800000002", "helper888")
        // The sub-agent's pay password and Alipay binding must exist before its withdraw call,
        // which the backend checks.
        StubBackend.findByPhone("13800000002")!!.apply { payPassword = "246800"; bindAli = UserInfoBean.BindAliBean("lxm@example.com", "李小梅", "qr") }
        // Made directly through the API as the sub-agent, so the agent's lists gain one new
        // application.
        api.agentWithdraw(hashMapOf("amount" to 20.0, "payCode" to "246800", "withdrawChannel" to "ALI")).blockingFirst()
        loggedInAs("13800000001", "agent1234")

        val settle = mainScreen().mineMenu(1, SettleListActivity::class.java)
        // 全部, 待打款, 待确认, 已确认, 已拒绝
        for ((tab, counts) in listOf(1 to listOf(3, 2, 0, 0, 1), 2 to listOf(2, 1, 0, 1, 0))) {
            // zip pairs each status filter with its expected count, in the order of the tab labels
            // above.
            listOf(-1, 0, 2, 4, 3).zip(counts).forEach { (status, count) ->
                awaitUntil("tab $tab status $status") { settle.list(tab, status).rows().rowCount() == count }
            }
        }

        // The first pending application of tab 2, which this test refuses instead of paying.
        val remit = settle.list(2, 0).handleFirst()
        awaitUntil("the bank") { remit.findViewById<TextView>(R.id.tvBank).text.toString() == "工商银行 杭州文三路支行" }
        remit.findViewById<View>(R.id.btnRefuse).performClick()
        dialog().findViewById<EditText>(R.id.etReason).setText("银行卡号有误")
        // The dialog's own btnRefuse sends the refusal with the reason typed above.
        dialog().findViewById<View>(R.id.btnRefuse).performClick()
        awaitUntil("the refusal") { remit.isFinishing }
        // A refusal in this tab goes to the delivery endpoint, not the shareholder one used for
        // remitting.
        assertTrue(paths().any { it.startsWith("/delivery/withdrawApply/dealDeliveryWithdraw") })
        val refused = api.getSettleDetail("WD202400000004").blockingFirst().resultObj!!
        // Status 3 matches the refused filter counted earlier, and the typed reason is stored as
        // the deal notes.
        assertEquals(3 to "银行卡号有误", refused.status to refused.dealNotes)
    }
}
