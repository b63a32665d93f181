/*
 * Shows web content inside a BaseWebFragment, chosen by intent extras. An HTML body takes
 * precedence over a URL, and the title bar can be hidden. onInit adds the fragment and registers a
 * listener through which the page can show or hide the title bar, recolour the background, app bar
 * and status bar, or close the activity. Content loads only after the fragment reports through
 * initWebViewComplete that its web view is ready. The listener's visual changes are posted through
 * PosterHandler instead of being applied directly.
 */
package com.valmeren.base.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.BarUtils
import com.valmeren.base.R
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.util.PosterHandler

class BaseWebActivity : BaseActivity() {

    private var mTitleBar:LinearLayoutCompat?=null
    private var fragment:BaseWebFragment?=null

    private val mUrl by lazy {
        intent.getStringExtra("url")
    }

    private val mTitle by lazy {
        intent.getStringExtra("title")
    }

    private val mHtmlBody by lazy {
        intent.getStringExtra("body")
    }

    /**
     * Defaults to true, so the title bar shows unless the caller passes showTitle=false.
     */
    private val mShowTitle by lazy {
        intent.getBooleanExtra("showTitle",true)
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_base_web)
    }

    override fun onInit(savedInstanceState: Bundle?) {
       if(!mTitle.isNullOrEmpty()){
           appbarBinding?.tvTitle?.text = mTitle
       }
        fragment = BaseWebFragment()
        // commit only schedules the transaction, so loading waits for initWebViewComplete instead
        // of running here.
        supportFragmentManager.beginTransaction().add(R.id.layout_parent,fragment!!).commit()
        fragment?.setOnWebInteractiveListener(object :OnWebInteractiveListener{
            override fun onTitleBarVisibleChanged(isVisible: Boolean) {
                changeTitle(isVisible)
            }

            override fun onBottomBarVisibleChanged(isVisible: Boolean) {

            }

            override fun onTitleBarColorChanged(color: String) {
                // Empty colors are ignored, and so are formats that Color.parseColor does not
                // recognize (it throws IllegalArgumentException on them).
                if(color.isNotEmpty()){
                    PosterHandler.getInstance()!!.post {
                        val parsed = try { Color.parseColor(color) } catch (e: IllegalArgumentException) { return@post }
                        findViewById<LinearLayout>(R.id.layout_parent)
                            ?.setBackgroundColor(parsed)
                        appbarBinding?.appbarLayout?.setBackgroundColor(parsed)
                        window?.let {
                            // The status bar is given the original colour string, while the views
                            // use the parsed int.
                            mImmersionBar.statusBarColor(color).init()
                        }

                    }
                }
            }

            override fun onClosePage() {
               finish()
            }

            override fun initWebViewComplete() {
                when {
                    // If both body and url are set, only the body is loaded, and if neither is
                    // set, nothing loads.
                    !mHtmlBody.isNullOrEmpty() -> {
                        mHtmlBody?.let {
                            fragment?.loadHtmlBody(it)
                        }
                    }
                    !mUrl.isNullOrEmpty() -> {
                        mUrl?.let { fragment?.loadUrl(it) }
                    }
                }
            }
        })
        // Applies the starting visibility from the showTitle extra, and the page may change it
        // later through the listener.
        changeTitle(mShowTitle)

    }

    /**
     * When showing, the web view's layout params are reset only if the bar was GONE, so repeated
     * show calls do nothing. Hiding always rebuilds the params with a top margin equal to the
     * status bar height.
     */
    private fun changeTitle(isVisible: Boolean){
        PosterHandler.getInstance()?.post {
            if(isVisible){
                // 显示头部，撑满窗口
                if(mTitleBar?.visibility == View.GONE){
                    mTitleBar?.visibility = View.VISIBLE
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                    fragment?.getWeb()?.layoutParams = layoutParams
                }
            }
            else{
                // 不显示头部，留出状态栏高度
                mTitleBar?.visibility = View.GONE
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                layoutParams.topMargin = BarUtils.getStatusBarHeight()
                fragment?.getWeb()?.layoutParams = layoutParams
            }
        }
    }

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        super.configTitleLayout(appbarBinding)
        // Keeps the app bar for changeTitle to toggle. While mTitleBar is null, changeTitle's
        // calls on it are skipped.
        mTitleBar = appbarBinding.appbarLayout
    }

}
