package com.solvevex.allloveagent.ui.setting

import android.view.View
import android.widget.TextView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        awaitUntil("the download") { StubBackend.downloads("1.1.0") >= 1 }
    }
}
