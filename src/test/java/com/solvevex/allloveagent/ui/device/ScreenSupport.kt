package com.solvevex.allloveagent.ui.device

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.find
import com.solvevex.allloveagent.ui.MainActivity
import com.valmeren.base.util.RouteUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen, opened by its route as the login does. */
internal fun openMain(): MainActivity {
    RouteUtil.jump("/app/app_main")
    return nextScreen()
}

/** Builds the screen of the last activity started (the earlier ones are dropped). */
internal inline fun <reified A : Activity> nextScreen(): A {
    val app = RuntimeEnvironment.getApplication()
    val intent = generateSequence { shadowOf(app).nextStartedActivity }.last()
    return Robolectric.buildActivity(A::class.java, intent).setup().get()
}

/** The latest toast's text: ToastUtils shows it in its own view. */
internal fun latestToast(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    val toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast() ?: toast.view?.find(TextView::class.java)?.text?.toString()
}

/** View [id] of the latest showing dialog that holds one (a loading dialog may show above it), once there is one. */
private fun dialogWith(id: Int): View {
    var view: View? = null
    awaitUntil("a dialog") { view = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(id) }.lastOrNull(); view != null }
    return view!!
}

/** The text of the latest dialog's view [id], once it is showing. */
internal fun dialogText(id: Int): String = (dialogWith(id) as TextView).text.toString()

/** Taps view [id] of the latest dialog. */
internal fun dialogClick(id: Int) = dialogWith(id).performClick()

/** The rows of the list [root] holds, once [what] of them are loaded. */
@Suppress("UNCHECKED_CAST")
internal fun <T> rows(root: View, what: String, loaded: (List<T>) -> Boolean): List<T> {
    val list = root.findViewById<RecyclerView>(com.valmeren.base.R.id.rvList)
    awaitUntil(what) { (list.adapter as? BaseQuickAdapter<T, *>)?.data?.let(loaded) == true }
    return (list.adapter as BaseQuickAdapter<T, *>).data
}

/** Selects tab [index] and returns the root view of its page, once created. */
internal fun tabPage(tabs: SlidingTabLayout, pager: ViewPager, index: Int): View {
    tabs.currentTab = index
    val page = (pager.adapter as FragmentPagerAdapter).getItem(index)
    awaitUntil("tab $index") { page.view != null }
    return page.requireView()
}
