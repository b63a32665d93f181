/*
 * Robolectric tests of the about screen's update row, run after consent and a login. checkUpdate
 * opens AboutActivity, expects version 1.0.0 to be shown, taps the row and expects a dialog that
 * offers 1.1.0 with its release notes. Confirming that dialog must lead the stub backend to count
 * a download of 1.1.0. Cancelling must close the dialog with no download.
 */
package com.solvevex.allloveagent.ui.setting

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.updateDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    /** 检查更新 on the about screen: the dialog of the backend's newer version. */
    private fun checkUpdate(): AlertDialog {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tvVersionName).text.toString())
        about.findViewById<View>(R.id.rlUpdate).performClick()
        return updateDialog().also {
            assertEquals("发现新版本 1.1.0" to "1. 新增收益明细筛选\n2. 修复已知问题", shadowOf(it).title.toString() to shadowOf(it).message.toString())
        }
    }

    @Test
    fun updateRowChecksTheVersionAndDownloadsTheNewerOne() {
        checkUpdate().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The download is not asserted at once: the test waits until the stub backend counts at
        // least one request for 1.1.0.
        awaitUntil("the download") { StubBackend.downloads("1.1.0") >= 1 }
    }

    @Test
    fun aCancelledUpdateDownloadsNothing() {
        val dialog = checkUpdate()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // No event marks that nothing happened, so the test runs the main looper's clock 20 times
        // by 50 ms, about one second in all, with short real sleeps for work on other threads.
        // Only then does it check that the dialog is closed and the count is still 0.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        assertEquals(false to 0, dialog.isShowing to StubBackend.downloads("1.1.0"))
    }
}
