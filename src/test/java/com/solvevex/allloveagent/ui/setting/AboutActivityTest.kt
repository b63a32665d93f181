package com.solvevex.allloveagent.ui.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun updateRowChecksTheVersionAndDownloadsTheNewerOne() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tvVersionName).text.toString())

        about.findViewById<View>(R.id.rlUpdate).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (StubBackend.downloads("1.1.0") < 1) {
            check(System.currentTimeMillis() < end) { "no download started" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
