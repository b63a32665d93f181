/*
 * Robolectric tests that show the payment picker and the confirm hint dialog on a bare
 * AppCompatActivity. They check the dialogs' texts and lists, and the listeners each dialog calls.
 * The picker is checked when first shown and again after its host activity is recreated.
 */
package com.valmeren.base.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.valmeren.base.R
import com.valmeren.base.bean.PaymentMethodBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The base dialogs have no caller in the app: they are shown on a plain screen, as a caller would. */
@RunWith(RobolectricTestRunner::class)
class BaseDialogsTest {
    /**
     * Lazy, so only tests that use it build this activity; the rotation test builds its own.
     */
    private val screen by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun paymentPickerListsTheChannelsAndReportsTheChosenOne() {
        var chosen: PaymentMethodBean? = null
        // 30.0 is the price, which Double's toString shows as "30.0".
        val dialog = RechargePaymentDialog(2, 30.0)
        dialog.setOnSelectTypeListener(object : RechargePaymentDialog.OnSelectTypeListener {
            override fun onSelectType(data: PaymentMethodBean?) { chosen = data }
        })
        dialog.show(screen.supportFragmentManager, "pay")
        idle()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view_pay)
        // The three channels load asynchronously, hence the wait before reading them.
        awaitUntil("the channels") { list.adapter!!.itemCount == 3 }
        assertEquals("30.0", dialog.requireView().findViewById<TextView>(R.id.text_price).text.toString())

        idle()
        // Row 1 is the Alipay channel; tapping it reports that channel and dismisses the dialog.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("支付宝支付", chosen?.payName)
        // No longer added means the dialog closed itself after the pick.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun paymentPickerIsRestoredWithItsPriceAfterARotation() {
        val rotated = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        RechargePaymentDialog(2, 30.0).show(rotated.get().supportFragmentManager, "pay")
        idle()
        // recreate destroys and rebuilds the activity; the dialog returns from the fragment
        // manager under its tag as a new instance and must still show the price.
        val restored = rotated.recreate().get().supportFragmentManager.findFragmentByTag("pay") as RechargePaymentDialog
        idle()
        assertEquals("30.0", restored.requireView().findViewById<TextView>(R.id.text_price).text.toString())
        awaitUntil("the channels") { restored.requireView().findViewById<RecyclerView>(R.id.recycler_view_pay).adapter!!.itemCount == 3 }
    }

    @Test
    fun confirmHintShowsItsTextsAndRunsItsListeners() {
        val ran = mutableListOf<String>()
        // Each call builds and shows a new dialog with the same texts, and both listeners record
        // into ran.
        fun dialog() = ConfirmHintDialog().apply {
            title = "提示"; hintString = "确定删除该小区吗？"; confirmText = "删除"
            setOnConfirmClickListener(object : ConfirmHintDialog.OnConfirmClickListener { override fun onConfirmClick() { ran += "confirm" } })
            setOnCancelClickListener(object : ConfirmHintDialog.OnCancelClickListener { override fun onCancelClick() { ran += "cancel" } })
            show(screen.supportFragmentManager, "hint")
            idle()
        }
        val first = dialog()
        val view = first.requireView()
        assertEquals(listOf("提示", "确定删除该小区吗？", "删除", "取消"),
            listOf(R.id.text_title, R.id.text_hint, R.id.confirm_text, R.id.cancel_text).map { view.findViewById<TextView>(it).text.toString() })
        view.findViewById<View>(R.id.confirm_text).performClick()
        // A second dialog is needed for the cancel path, because the first one closed after
        // confirm.
        dialog().requireView().findViewById<View>(R.id.cancel_text).performClick()
        idle()
        // The order shows that each listener ran once, on its own button.
        assertEquals(listOf("confirm", "cancel"), ran)
        assertFalse(first.isAdded)
    }
}
