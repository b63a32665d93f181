/*
 * Edits the agent's nickname on the modify screen and checks that the new name reaches local
 * storage, the backend's user info and the stub IM server's profile.
 */
package com.solvevex.allloveagent.ui.modify

import android.view.View
import android.widget.EditText
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.net.AppAPi
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.im.ImServer

@RunWith(RobolectricTestRunner::class)
class ModifyActivityTest {

    @Test
    fun nicknameIsSavedOnTheBackendAndKeptLocally() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        // The screen prefills from these stored values, and the user id keys the IM profile
        // checked at the end.
        DataManager.put("user_id", "10001")
        DataManager.put("user_name", "王建国")
        val screen = Robolectric.buildActivity(ModifyActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R.id.etModify)
        assertEquals("王建国", input.text.toString())

        input.setText("")
        // An empty name leaves the commit button disabled.
        assertFalse(screen.findViewById<View>(R.id.btnCommit).isEnabled)
        input.setText("建国代理")
        screen.findViewById<View>(R.id.btnCommit).performClick()

        // The name is checked in three places: local storage, the backend, and the IM profile. The
        // IM profile may update after the others, so it is awaited.
        awaitUntil("the new name") { DataManager.USER_NAME() == "建国代理" }
        assertEquals("建国代理", ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj?.username)
        awaitUntil("the name on the IM server") { ImServer.profile("10001")?.nickname == "建国代理" }
    }
}
