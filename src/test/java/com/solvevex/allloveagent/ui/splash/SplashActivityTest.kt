/*
 * Robolectric tests of the app's first start. The launcher intent from the manifest opens
 * SplashActivity, which on a fresh install shows a privacy consent dialog. Agreeing stores
 * AGREE_PRIVACY, finishes the splash and asks for LoginActivity. Refusing exits with status 0,
 * which trapExit catches. With consent already stored and the application re-created, no dialog
 * shows and the splash goes straight on. Each test first clears DataManager and the router's start
 * record, so no state carries over from an earlier test.
 */
package com.solvevex.allloveagent.ui.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.solvevex.allloveagent.forgetRouterStart
import com.valmeren.base.util.DataManager
import com.valmeren.base.widget.ServicePrivacyDialog
import com.valmeren.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** DataManager's preferences outlive a test (SPUtils caches them), so each test starts afresh. */
    @Before
    fun firstInstall() {
        DataManager.clear()
        forgetRouterStart()
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER intent. */
    private fun start(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // The class is looked up from the manifest rather than named, so the test also checks
        // which activity is the launcher. The !! fails the test if none is declared.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() drives create, start and resume. Idling afterwards runs whatever the screen
        // posted to the main looper during those steps.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun firstStartAsksForConsentAndAgreeStoresItAndMovesOn() {
        val activity = start()
        assertTrue(activity is SplashActivity)
        val dialog = ShadowDialog.getLatestDialog() as ServicePrivacyDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)

        dialog.findViewById<View>(com.valmeren.base.R.id.agreeBtn).performClick()
        // Idling lets the click's consequences, the stored flag, the dismissal and the next start,
        // all take effect before they are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(DataManager.AGREE_PRIVACY())
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    /** The activity the app asked to start next (through ARouter, from the application context). */
    private fun nextScreen() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun refusingExitsTheApp() {
        start()
        val dialog = ShadowDialog.getLatestDialog()
        // The refuse button exits the process. trapExit turns that into a caught exception, so the
        // test survives and can read status 0.
        val exit = trapExit { dialog.findViewById<View>(com.valmeren.base.R.id.notAgreeExitBtn).performClick() }
        assertEquals(0, exit)
        assertFalse(DataManager.AGREE_PRIVACY())
    }

    /** Runs [block] with System.exit turned into an exception, and returns the exit status asked for. */
    @Suppress("DEPRECATION", "removal")
    private fun trapExit(block: () -> Unit): Int? {
        // A local exception type carries the status out of checkExit. It extends
        // SecurityException, the type checkExit is declared to throw.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Every other permission check passes, so installing this manager changes nothing but
             * exit.
             */
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        // null means block returned without asking to exit. finally restores the previous manager
        // even when another error escapes block.
        return try {
            block()
            null
        } catch (e: Exit) {
            e.status
        } finally {
            System.setSecurityManager(previous)
        }
    }

    @Test
    fun laterStartSkipsTheDialog() {
        // Stores consent as an earlier run would have. Running the application's onCreate again
        // then has it read the flag as a new process would.
        DataManager.put("AGREE_PRIVACY", true)
        RuntimeEnvironment.getApplication().onCreate() // the next process start reads the stored consent
        val activity = start()
        // getLatestDialog is null when no dialog was shown. A dialog that exists but is not
        // showing also passes.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }
}
