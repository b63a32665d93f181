/*
 * Hosts a ConversationFragment inside layout_content and wires the app bar to it. The title shows
 * the unread count that the fragment reports. The green right-hand action asks the fragment to
 * clear unread flags. The listener is attached right after the commit call, on the same fragment
 * instance.
 */
package com.valmeren.message.ui.conversation

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.message.R

class ConversationActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_conversation)

    override fun onInit(savedInstanceState: Bundle?) {
        // 给标题右侧按钮设置为绿色
        appbarBinding?.tvAction?.setTextColor(baseContext.resources.getColor(com.valmeren.base.R.color.main_green))
        appbarBinding?.tvAction?.text = "全部已读"
        appbarBinding?.tvAction?.visibility = View.VISIBLE
        val fragment = ConversationFragment()
        supportFragmentManager.beginTransaction()
            .add(findViewById<FrameLayout>(R.id.layout_content).id, fragment)
            .commit()
        fragment.setOnEventListener(object : ConversationFragment.OnEventListener {
            override fun onResultUnreadCount(count: Int) {
                // A count of 3 gives the title "消息(3)"; zero or a negative count falls back to the
                // plain "消息".
                if (count > 0) {
                    appbarBinding?.tvTitle?.text = "消息($count)"
                } else {
                    appbarBinding?.tvTitle?.text = "消息"
                }
            }
        })
        // Debounced, so a burst of rapid taps triggers clearUnreadFlag only once per debounce
        // window.
        ClickUtils.applySingleDebouncing(appbarBinding?.tvAction) {
            fragment.clearUnreadFlag()
        }
    }
}
