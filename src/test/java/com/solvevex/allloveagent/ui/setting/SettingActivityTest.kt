/*
 * Robolectric tests of the settings and profile screens, both reached from the Mine tab after
 * consent and a login. fromMine opens that tab, runs the given tap and returns the intent it
 * started, and the test builds the target screen from that intent. pickAvatar stands in for the
 * image selector and the gallery through shadow results. It then waits until the stored avatar URL
 * points into the stub object store, and checks both the uploaded bytes and the portrait the
 * backend reports. The settings test then clears the cache and expects the picked file to be gone
 * and the size to show as 0B.
 */
package com.solvevex.allloveagent.ui.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.ImageSelectorActivity
import com.donkingliang.imageselector.PreviewActivity
import com.hjq.permissions.Permission
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.ui.MainActivity
import com.solvevex.allloveagent.ui.personal.PersonalActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.DataManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.oss.ObjectStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * The shared application: its cacheDir holds the picked image, and its shadow is where
     * fromMine reads the next started screen.
     */
    private val app = RuntimeEnvironment.getApplication()
    /** The image the gallery hands back: a file the test puts into the app's cache. */
    private val picked by lazy {
        // A 48x48 ARGB PNG at quality 100. It is lazy, so the file is written only when a test
        // first reads picked.
        File(app.cacheDir, "picked.png").apply { outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    /** Opens the Mine tab of the main screen, taps [tap] in it and answers the screen it starts. */
    private fun fromMine(tap: (View) -> Unit): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // R.id.tv2 is the Mine tab button. Idling the main looper lets the fragment switch finish,
        // so that exactly one fragment is visible.
        main.findViewById<View>(R.id.tv2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails the test if no fragment, or more than one, is visible.
        tap(main.supportFragmentManager.fragments.single { it.isVisible }.requireView())
        // nextStartedActivity takes the intent off the shadow's queue, so each call yields the
        // next screen started, or null if the tap started none.
        return shadowOf(app).nextStartedActivity
    }

    /** Answers the image selector [screen] started with [picked], as the gallery does; waits for the new avatar. */
    private fun pickAvatar(screen: Activity) {
        // The screen started the selector for a result. Its intent is replayed into a real
        // ImageSelectorActivity, so the selector's own handling runs.
        val started = shadowOf(screen).nextStartedActivityForResult
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, started.intent).setup().get()
        // The selector in turn started a gallery screen, which is answered with RESULT_OK and a
        // file URI of picked, as a gallery returns a choice.
        shadowOf(selector).receiveResult(shadowOf(selector).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The selector's result and data are then handed back to the screen under the intent it
        // started the selector with.
        shadowOf(screen).receiveResult(started.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        // The upload is not finished when the result returns, so the test waits for the avatar URL
        // to start with the object store's domain. The rest of the URL is the object key.
        awaitUntil("the new avatar") { DataManager.USER_AVATAR().startsWith(ObjectStore.domain()) }
        // The stored object must match the picked file byte for byte, so any re-encoding before
        // upload fails here.
        assertArrayEquals(picked.readBytes(), ObjectStore.get(ObjectStore.BUCKET, DataManager.USER_AVATAR().removePrefix(ObjectStore.domain())))
        // The backend's user info must report the same portrait URL that the app stored locally.
        assertEquals(DataManager.USER_AVATAR(), ApiManager.create(AppAPi::class.java).getUserInfo().blockingFirst().resultObj?.portrait)
    }

    /** In the start command's graphics mode, where decoding the picked file needs java.io opened (pom.xml). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarIsUploadedToTheObjectStoreAndSetThenTheCacheIsCleared() {
        // Reads the lazy field, so the file is on disk before any screen opens. The cache clear at
        // the end must then delete it.
        picked
        val intent = fromMine { mine ->
            val menus = mine.findViewById<RecyclerView>(R.id.rvBottomMenu)
            // The settings entry is the last item of the bottom menu.
            // findViewHolderForAdapterPosition returns null unless that row has been laid out.
            menus.findViewHolderForAdapterPosition(menus.adapter!!.itemCount - 1)!!.itemView.performClick()
        }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        assertEquals("王建国", settings.findViewById<TextView>(R.id.tvNickName).text.toString())

        settings.findViewById<View>(R.id.rlAvatar).performClick()
        // The avatar tap shows a dialog. Storage and camera are granted before its OK button is
        // tapped, so that path can go on to the image selector.
        shadowOf(app).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
        ShadowDialog.getLatestDialog().findViewById<View>(com.valmeren.base.R.id.btnOk).performClick()
        pickAvatar(settings)

        // Tapping the cache row clears the cache: the picked file in cacheDir must be gone and the
        // size must read 0B.
        settings.findViewById<View>(R.id.tvCache).performClick()
        assertFalse(picked.exists())
        assertEquals("0B", settings.findViewById<TextView>(R.id.tvCacheCount).text.toString())
    }

    @Test
    fun profileOpensFromTheUserCardAndReplacesThePreviewedAvatar() {
        shadowOf(app).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
        val intent = fromMine { mine ->
            awaitUntil("the user card") { DataManager.USER_NAME() == "王建国" }
            mine.findViewById<View>(R.id.clPersonal).performClick()
        }
        val profile = Robolectric.buildActivity(PersonalActivity::class.java, intent).setup().get()
        assertEquals("王建国", profile.findViewById<TextView>(R.id.tvNickName).text.toString())

        profile.findViewById<View>(R.id.rlAvatar).performClick()
        val started = shadowOf(profile).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, started.intent).setup().get()
        preview.window.decorView.find(TextView::class.java)!!.performClick() // 更换
        // Passing the preview's result back to the profile screen makes it start the image
        // selector, which pickAvatar answers as on the settings path.
        shadowOf(profile).receiveResult(started.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        pickAvatar(profile)
    }
}
