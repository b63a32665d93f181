package com.solvevex.allloveagent

import android.app.Activity
import android.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solvevex.allloveagent.ui.MainActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Builds the activity the app started last, which must be a [type]. */
fun <T : Activity> startedActivity(type: Class<T>): T {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The main screen as the splash screen opens it, once home has stored the user's profile (level, flags). */
fun mainScreen(userId: String = "10001"): MainActivity {
    RouteUtil.jump("/app/app_main")
    val main = startedActivity(MainActivity::class.java)
    awaitUntil("the user's profile") { DataManager.USER_ID() == userId }
    return main
}

/** Opens the Mine tab's centre menu at [position] (订单, 结算, 提现 …) and builds the screen it starts. */
fun <T : Activity> MainActivity.mineMenu(position: Int, type: Class<T>): T {
    findViewById<View>(R.id.tv2).performClick()
    awaitUntil("the Mine tab") { findViewById<RecyclerView>(R.id.rvCenterMenu) != null }
    findViewById<RecyclerView>(R.id.rvCenterMenu).tapRow(position)
    return startedActivity(type)
}

/** Taps the row at adapter [position] (headers count), or its child [childId], once it is laid out. */
fun RecyclerView.tapRow(position: Int, childId: Int? = null) {
    awaitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
    val row = findViewHolderForAdapterPosition(position)!!.itemView
    (if (childId == null) row else row.findViewById<View>(childId)).performClick()
}

/** The update dialog, once the version check shows it. */
fun updateDialog(): AlertDialog {
    awaitUntil("the update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.startsWith("发现新版本") } == true }
    return ShadowAlertDialog.getLatestAlertDialog()
}

/** Taps the row of the area dialog's list that names [area], scrolled into view. */
fun RecyclerView.tapArea(area: String) {
    val position = (adapter as BaseQuickAdapter<*, *>).data.indexOf(area)
    scrollToPosition(position)
    tapRow(position)
}

/** A tap above ([up]) or below the centre of a picker wheel: it moves one item. */
fun View.tapWheel(up: Boolean) {
    val y = if (up) -10_000f else 10_000f
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { onTouchEvent(MotionEvent.obtain(0, 0, it, 0f, y, 0)) }
}

fun money(value: Double) = "%.2f".format(value)
