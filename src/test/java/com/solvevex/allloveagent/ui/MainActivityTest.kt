/*
 * Checks a logged-in agent's main screen under Robolectric against StubBackend: the home
 * dashboard, the Mine tab's user card and menu, the home banners with their links, and the unread
 * badge. Screens are never launched by the runtime. Each test reads the intent the app started
 * from the shadow application and, where it needs that screen, builds the activity from it. Data
 * arrives from the backend asynchronously, so views are polled with awaitUntil, and idle() drains
 * work posted to the main looper.
 */
package com.solvevex.allloveagent.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvevex.allloveagent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.solvevex.allloveagent.ui.agent.AgentListActivity
import com.solvevex.allloveagent.ui.device.DeviceListActivity
import com.solvevex.allloveagent.ui.income.IncomeDetailActivity
import com.solvevex.allloveagent.ui.setting.SettingActivity
import com.solvevex.allloveagent.find
import com.valmeren.base.util.EventUtil
import com.youth.banner.Banner
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.valmeren.base.bean.MediaListDTO
import com.valmeren.base.config.Constants
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend
import java.io.File

/**
 * Native graphics mode lets decorView.draw render real pixels for the screenshot the first test
 * writes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    @Before
    fun loggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
    }

    /**
     * Runs the main looper's queued tasks now, so clicks and events posted to it take effect
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun mainScreenShowsTheHomeDashboardAndTheMineTab() {
        RouteUtil.jump("/app/app_main")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Checks that the route resolves to MainActivity before the screen is built from that same
        // intent.
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()

        awaitUntil("the dashboard") { main.findViewById<TextView>(R.id.tvAgentArea).text.toString() == "代理地区：浙江省杭州市西湖区" }
        // tv1 is selected by default, so the screen opens on its first tab.
        assertTrue(main.findViewById<View>(R.id.tv1).isSelected)

        main.findViewById<View>(R.id.tv2).performClick()
        idle()
        // After the tap, exactly one fragment is visible; single fails if none or several are.
        val mine = main.supportFragmentManager.fragments.single { it.isVisible }.requireView()
        awaitUntil("the user card") { mine.findViewById<TextView>(R.id.tvPName).text.toString() == "王建国" }
        assertEquals("13800000001", mine.findViewById<TextView>(R.id.tvPPhone).text.toString())
        assertTrue(main.findViewById<View>(R.id.tv2).isSelected)

        // each menu opens its screen: the settings row, the last of the bottom menus
        val menus = mine.findViewById<RecyclerView>(R.id.rvBottomMenu)
        // The list was laid out by setup, so the last adapter position has a view holder; clicking
        // its row starts the next screen.
        menus.findViewHolderForAdapterPosition(menus.adapter!!.itemCount - 1)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, next.component?.className)

        val root = main.window.decorView
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn into it
        // and saved as a PNG under target/screenshots.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/mine.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun homeShowsTheBannersReloadsOnPullOpensItsLinksAndShowsTheUnreadBadge() {
        // Built without an intent; this test needs no routing check.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<Banner<*, *>>(R.id.bannerLayout)
        // The wait ends once three banners from StubBackend.banners are loaded.
        awaitUntil("the banners") { banner.realCount == 3 }
        // Clicks the first ImageView found in the banner; the started screen's title extra is then
        // checked.
        banner.find(ImageView::class.java)!!.performClick()
        val app = RuntimeEnvironment.getApplication()
        assertEquals("社区帮全新上线", shadowOf(app).nextStartedActivity.getStringExtra("title"))

        // One banner is removed on the backend, so the reload shows as the count dropping from 3
        // to 2.
        StubBackend.banners.removeAt(0)
        // a pull ends in the listener the layout holds (its animation does not run here)
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refreshView)
        // The listener field is private in SmartRefreshLayout, so reflection fetches it and the
        // test calls onRefresh directly.
        val pull = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(refresh) as OnRefreshListener
        pull.onRefresh(refresh)
        awaitUntil("the reload") { banner.realCount == 2 }

        // Each dashboard entry is tapped in turn, and the next started activity must be its
        // screen.
        for ((link, screen) in listOf(R.id.clIncome to IncomeDetailActivity::class, R.id.llTeam to AgentListActivity::class, R.id.llDevice to DeviceListActivity::class)) {
            main.findViewById<View>(link).performClick()
            assertEquals(screen.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }

        // a web link gets the user's token on the backend's own host only
        for ((link, token) in listOf("${Constants.Net.BASE_URL}h5/news" to DataManager.USER_TOKEN(), "https://ads.example/promo" to null)) {
            // Banner 0 is replaced with jumpMethod 1 and this pair's link, then a pull loads it
            // into the adapter.
            StubBackend.banners[0] = StubBackend.Banner(position = 3, img = "static/ad.png", imgName = "活动", url = link, jumpMethod = 1)
            pull.onRefresh(refresh)
            // Waits until the adapter's first item carries the new link, so the click opens it
            // rather than the previous one.
            awaitUntil("the new link") { (banner.adapter.getData(0) as MediaListDTO).jumpLink == link }
            banner.find(ImageView::class.java)!!.performClick()
            val url = shadowOf(app).nextStartedActivity.getStringExtra("url")!!
            // Compares the opened URL without its query, together with its token parameter, as one
            // pair; null means no token parameter was added.
            assertEquals(link to token, url.substringBefore('?') to Uri.parse(url).getQueryParameter("token"))
        }

        // The event is posted with 6 and 3; idle delivers it on the main looper, after which the
        // badge is visible and reads 3.
        EventUtil.poseEvent(6, 3)
        idle()
        val badge = main.findViewById<TextView>(R.id.tvTips)
        assertEquals(View.VISIBLE to "3", badge.visibility to badge.text.toString())
    }
}
