/*
 * Starts the app's launcher activity under Robolectric with native graphics. It can click the
 * agree button of a showing dialog, follows at most one started activity, then prints the
 * activity, any showing dialog and their visible texts, and writes a PNG of the window. start
 * builds each activity through its full lifecycle and drains the main looper, so posted work has
 * run before anything is read. main runs the test through JUnitCore and exits with 0 on success
 * and 1 otherwise.
 */
package com.solvevex.allloveagent

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command: Robolectric hosts the app, the manifest's MAIN/LAUNCHER intent starts it, and
 * the screen it reached is reported (activity, visible texts) and saved as target/screenshots/start.png.
 * Its name matches none of Surefire's default includes, so `mvn test` does not run it:
 *   mvn -B test -Dtest=Launcher [-Dlauncher.agree=true]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun launch() {
        println("LAUNCHER: backend = " + StubBackend.start())
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the run if the manifest declares no MAIN/LAUNCHER activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity = start(intent)
        // -Dlauncher.agree=true answers the first-start privacy dialog and follows to the next screen
        if (System.getProperty("launcher.agree") == "true") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                ?.findViewById<View>(com.valmeren.base.R.id.agreeBtn)?.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Checks the application's queue of started intents first, then the activity's own queue.
        // Only one hop is followed.
        val next = shadowOf(context).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        if (next?.component != null) activity = start(next)

        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // A showing dialog has its own window, so it, not the activity, is what gets listed and
        // drawn.
        val window = (dialog?.window ?: activity.window).decorView
        println("LAUNCHER: activity = " + activity.javaClass.name)
        dialog?.let { println("LAUNCHER: dialog = " + it.javaClass.name) }
        println("LAUNCHER: texts = " + texts(window))
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view reports a width or
        // height of 0.
        val bitmap = Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LAUNCHER: screenshot = " + out.absolutePath)
    }

    private fun start(intent: android.content.Intent): Activity {
        val component = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(component, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Blank texts are dropped, so an empty
     * TextView adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
