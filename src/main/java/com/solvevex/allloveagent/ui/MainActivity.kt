package com.solvevex.allloveagent.ui

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.ui.home.HomeFragment
import com.solvevex.allloveagent.ui.mine.MineFragment
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig

/**
 * The main screen (/app/app_main): the home and mine tabs in homeContent, switched by the bottom
 * bar, whose icon and text mark the tab shown.
 */
class MainActivity : BaseActivity() {

    private val tabs: List<Fragment> by lazy { listOf(HomeFragment(), MineFragment()) }
    private val tabViews by lazy { listOf(findViewById<TextView>(R.id.tv1), findViewById<TextView>(R.id.tv2)) }
    private val icons = listOf(R.mipmap.icon_home_g to R.mipmap.icon_home_s, R.mipmap.icon_mine_g to R.mipmap.icon_mine_s)

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_main, false)

    override fun onInit(savedInstanceState: Bundle?) {
        tabViews.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        showTab(0)
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, fragment ->
            if (i == index) {
                if (!fragment.isAdded) transaction.add(R.id.homeContent, fragment)
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
        tabViews.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            tab.setCompoundDrawablesWithIntrinsicBounds(0, if (i == index) icons[i].second else icons[i].first, 0, 0)
        }
    }
}
