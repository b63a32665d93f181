/*
 * Hosts the login screen and swaps between WeChat, verification-code and password login fragments
 * inside one container. onInit opens the WeChat fragment first and wires the three option rows so
 * that each click calls setFragment. setFragment hides the row for the active mode and creates
 * that mode's fragment once, caching it by position. switchFragment then shows that fragment and
 * hides every other one. Messages with what == 1 follow the same path with the position in arg1,
 * and this is the only way to reach position 3 (forgot password).
 */
package com.valmeren.login

import android.os.Bundle
import android.os.Message
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.UIHelper
import com.valmeren.login.logincode.LoginCodeFragment
import com.valmeren.login.loginpwd.ForgetPasswordFragment
import com.valmeren.login.loginpwd.LoginPasswordFragment
import com.valmeren.login.loginwechat.LoginWechatFragment
import com.valmeren.nft_login.R
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig =
        LayoutConfig(R.layout.activity_login, false)

    // Time of the last back press that showed the toast; starting at 0 makes the first press
    // always show the toast.
    private var exitTime: Long = 0 //点击返回键
    // Fragments keyed by position 0–3, so each mode's fragment is built once and keeps its state
    // across switches.
    private val fragments = SparseArray<Fragment>()

    override fun onInit(savedInstanceState: Bundle?) {
        UIHelper.checkUpdate(this)
        setFragment(0)
        rlWechat.setOnClickListener { setFragment(0) }
        rlPhone.setOnClickListener { setFragment(1) }
        rlPassword.setOnClickListener { setFragment(2) }
        // 结束除了本界面的其他界面
        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
    }

    /**
     * 引入 Fragment
     */
    private fun setFragment(position: Int) {
        // Hide the row for the mode now shown, so only the other two modes are offered; position 3
        // matches no branch and leaves the rows unchanged.
        when (position) {
            0 -> {
                rlWechat.GONE()
                rlPhone.VISIBLE()
                rlPassword.VISIBLE()
            }
            1 -> {
                rlWechat.VISIBLE()
                rlPhone.GONE()
                rlPassword.VISIBLE()
            }
            2 -> {
                rlWechat.VISIBLE()
                rlPhone.VISIBLE()
                rlPassword.GONE()
            }
        }
        // A fragment is created only on the first visit to its position; later calls reuse the
        // cached instance.
        when (fragments[position]) {
            null -> {
                when (position) {
                    0 -> {
                        fragments.put(position, LoginWechatFragment())
                    }
                    1 -> {
                        fragments.put(position, LoginCodeFragment())
                    }
                    2 -> {
                        fragments.put(position, LoginPasswordFragment())
                    }
                    3 -> {
                        fragments.put(position, ForgetPasswordFragment.getInstance(2))
                    }
                }
            }
        }
        switchFragment(position)
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(position: Int) {
        val fragment = fragments[position]
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out,
            R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out
        )
        // The fragment is added only on its first switch, because adding an already added fragment
        // makes the FragmentManager throw.
        if (!fragment.isAdded) {
            ft.add(R.id.flLoginContainer, fragment)
        }

        // Other fragments are hidden, not removed, so they stay alive and resume as they were.
        for (fg in supportFragmentManager.fragments) {
            if (fg.isAdded) {
                if (fg != fragment) {
                    ft.hide(fg)
                }
            }
        }
        ft.show(fragment)
        ft.commitAllowingStateLoss()
        // Run the transaction at once, so isAdded is already current when the next switch comes.
        supportFragmentManager.executePendingTransactions()
    }

    override fun onEventRefresh(message: Message) {
        // Example: what = 1 with arg1 = 3 creates ForgetPasswordFragment and shows it.
        when (message.what) {
            1 -> {
                setFragment(message.arg1)
            }
        }
    }

    /**
     * 返回键连续点击2次退出系统
     */
    override fun onBackPressed() {
        // Example: presses at 10000 and 11500 ms differ by 1500 ≤ 2000, so the app exits; a second
        // press at 12500 instead shows the toast again and resets exitTime.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序")
            exitTime = System.currentTimeMillis()
        } else {
            AppUtils.exitApp()
        }
    }
}
