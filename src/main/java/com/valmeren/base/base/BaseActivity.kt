/*
 * Base activity that wraps every screen's layout in the shared activity_base shell. The shell
 * holds a SmartRefreshLayout and an optional title bar. onCreate works in a fixed order: listeners
 * and EventBus are registered, the subclass's LayoutConfig is read, and the shell is set as the
 * content view. After that, the status bar and title bar are styled, the subclass layout is
 * inflated into flContent, and only then is onInit called, so subclasses can rely on rootBinding,
 * mSwipe and appbarBinding being set. The class also hides the soft keyboard on touches outside
 * the focused EditText and on pause, and unregisters both listeners in onDestroy.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.valmeren.base.R
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.ActivityBaseBinding
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : RxAppCompatActivity(), NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Created in init(), which runs before setImmersionBar, so the lateinit is always set by the
     * time it is used.
     */
    lateinit var mImmersionBar: ImmersionBar
    /**
     * Either the subclass's inflated layout binding or, when layoutId is 0, the shell binding
     * itself.
     */
    var rootBinding: ViewDataBinding? = null
    var mSwipe: SmartRefreshLayout? = null
    /**
     * Stays null when the config has no app bar.
     */
    open var appbarBinding: BaseLayoutTitleBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.init()
        val layoutConfig = this.getLayoutConfig()
        val baseMainBinding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_base) as ActivityBaseBinding
        mSwipe = baseMainBinding.swipe
        this.setImmersionBar(layoutConfig.isImmerse)
        this.setAppbarLightLayout(layoutConfig, baseMainBinding.flAppbar)
        // A non-zero layoutId is inflated with attachToParent true into the shell's flContent;
        // layoutId 0 leaves the shell as the only content.
        this.rootBinding = if (layoutConfig.layoutId != 0) DataBindingUtil.inflate(LayoutInflater.from(this), layoutConfig.layoutId, baseMainBinding.flContent, true) else baseMainBinding
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        this.rootBinding?.lifecycleOwner = this
        onInit(savedInstanceState)
    }


    private fun init() {
        NetworkUtils.registerNetworkStatusChangedListener(this)
        mImmersionBar = ImmersionBar.with(this)
        // EventBus rejects a class with no @Subscribe method, so onEventRefresh below is what
        // makes this registration work for every subclass.
        EventBus.getDefault().register(this)
        // A one-second ticker. bindToLifecycle is called during onCreate, so it is disposed at
        // onDestroy; its subscriber does nothing with the ticks.
        Observable.interval(1, TimeUnit.SECONDS) //时长，单位
                .doOnDispose { } //释放时调用的方法
                .compose(this.bindToLifecycle<Any>()) //绑定生命周期
                .subscribe { aLong ->
                }
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {

    }

    override fun onDisconnected() {
    }

    /**
     * 初始化布局配置
     *
     * @return
     */
    abstract fun getLayoutConfig(): LayoutConfig


    abstract fun onInit(savedInstanceState: Bundle?)

    /**
     * 设置状态栏属性
     *
     * @param isImmerse
     */
    private fun setImmersionBar( isImmerse: Boolean) {
        // In immersive mode content is drawn under a transparent status bar; otherwise the layout
        // fits below a white status bar. Both modes use dark status-bar text and a white
        // navigation bar with dark icons.
        if (isImmerse) {
            mImmersionBar
                    .reset()
                    .transparentStatusBar()  //透明状态栏
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .init()
        } else {
            mImmersionBar
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .init()
        }
    }


    /**
     * 设置AppBarLayout
     *
     * @param config
     * @param parent
     */
    private fun setAppbarLightLayout(config: LayoutConfig, parent: ViewGroup) {
        // Without an app bar, appbarBinding stays null, configTitleLayout is never called, and
        // flAppbar stays empty.
        if (!config.hasAppbarLayout) return
        appbarBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.base_layout_title, parent, true)
        if (config.isImmerse) {
            val statusHeight = BarUtils.getStatusBarHeight() //状态栏高度;
            // In immersive mode the bar grows by the status bar height and is padded down by the
            // same amount. Example: with a 72px status bar and 50dp equal to 150px at 3x density,
            // the bar is 222px tall and its content starts at 72px.
            val height = statusHeight + ConvertUtils.dp2px(50f)
            var params = appbarBinding?.root?.getLayoutParams()
            params?.height = height
            appbarBinding?.root?.layoutParams=params
            appbarBinding?.root?.setPadding(0, statusHeight, 0, 0)
        }

        //返回
        appbarBinding?.ivBack?.setOnClickListener { this.onBackPressed() }
        // Uses the activity's title, from the manifest label or an earlier setTitle.
        appbarBinding?.tvTitle?.text = title

        /*子类去配置特殊效果*/configTitleLayout(appbarBinding!!)
    }

    /**
     * 重写此方法配置title布局
     *
     * @param appbarBinding
     */
    protected open fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {

    }

    /**
     * EventBus
     * 事件
     *
     * @param message
     */
    @Subscribe
    open fun onEventRefresh(message: Message) {
    }

    /**
     * 设置是否可刷新
     *
     * @param enable
     */
    open fun setRefreshEnable(enable: Boolean) {
        // mSwipe is the shell's refresh layout and is set in onCreate before onInit runs.
        mSwipe?.setEnableRefresh(enable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean { //获取触摸动作，如果ACTION_DOWN，调用shouldHideKeyboard
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) { //获取当前获得焦点的View
            val v = this.currentFocus //调用isShouldHideKeyboard
            if (v != null && shouldHideKeyboard(v, ev)) { //调用系统工具隐藏软键盘
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时不能隐藏

    private fun shouldHideKeyboard(v: View, event: MotionEvent): Boolean {
        // Only an EditText with focus can trigger hiding; any other focused view returns false.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationOnScreen(l)
            val left = l[0]
            val top = l[1]
            val right = left + v.getWidth()
            val bottom = top + v.getHeight() //获取现在拥有焦点的控件view的位置，即EditText
            // The bounds are strict, so a touch exactly on the edge counts as outside. Example: an
            // EditText at left 100 and width 300 gives right 400, so rawX 400 hides the keyboard
            // and rawX 399 does not.
            return !(event.rawX > left && event.rawX < right && event.rawY < bottom && event.rawY > top)
        }
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the EventBus and network-listener registrations made in init().
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Closes any open keyboard before the activity leaves the foreground.
        KeyboardUtils.hideSoftInput(this)
    }
}
