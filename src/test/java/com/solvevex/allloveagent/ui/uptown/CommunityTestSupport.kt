package com.solvevex.allloveagent.ui.uptown

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.ui.MainActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper a frame on, so lists lay out their rows. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Opens the main screen (which loads the user: level 3) and returns the view of its tab [tab] (R.id.tv1 home, tv2 mine). */
fun mainTab(tab: Int): View {
    RouteUtil.jump("/app/app_main")
    val main = started<MainActivity>()
    awaitUntil("the user's level") { DataManager.USER_AGENT_LEVEL() == 3 }
    main.findViewById<View>(tab).performClick()
    idle()
    return main.supportFragmentManager.fragments.single { it.isVisible }.requireView()
}

/** Builds the screen the app starts (waiting for it), which must be an [A]. */
inline fun <reified A : Activity> started(): A {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    awaitUntil("${A::class.java.simpleName} started") { app.peekNextStartedActivity()?.component?.className == A::class.java.name }
    return Robolectric.buildActivity(A::class.java, app.nextStartedActivity).setup().get().also { idle() }
}

/** The first view in this tree whose text contains [text], or null. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.contains(text) -> this
    this is ViewGroup -> children.firstNotNullOfOrNull { it.withText(text) }
    else -> null
}

/** The list rows (header excluded) that show [text], once the list has loaded. */
fun RecyclerView.rows(text: String = ""): List<View> = children.filter { it.withText(text) != null && getChildViewHolder(it).itemViewType == 0 }.toList()

/** The row showing [text], once it is there. */
fun RecyclerView.row(text: String): View {
    awaitUntil("a row with $text") { idle(); rows(text).isNotEmpty() }
    return rows(text).first()
}

/** The list of this screen (BaseListActivity / BaseListFragment). */
fun View.list(): RecyclerView = find(RecyclerView::class.java)!!

/** Shows the ViewPager page [position] of this screen and returns the view of its fragment that is [which]. */
fun FragmentActivity.page(position: Int, which: (Fragment) -> Boolean): View {
    window.decorView.find(ViewPager::class.java)!!.currentItem = position
    idle()
    return supportFragmentManager.fragments.first(which).requireView()
}

fun Activity.titleAction(): TextView = findViewById(com.valmeren.base.R.id.tv_action)

/** The latest toast's text: ToastUtils shows it in its own view. */
/** Taps [button] and waits for the "保存成功" toast. */
fun saved(button: View) {
    ShadowToast.reset()
    button.performClick()
    awaitUntil("the save") { toast() == "保存成功" }
}

fun toast(): String? {
    idle()
    val toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast() ?: toast.view?.find(TextView::class.java)?.text?.toString()
}
