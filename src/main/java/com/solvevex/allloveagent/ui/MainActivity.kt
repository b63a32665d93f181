package com.solvevex.allloveagent.ui

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belletor.kulaims.bean.IMUserBean
import com.belletor.kulaims.database.AppExecutors
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.event.CEventCenter
import com.belletor.kulaims.event.I_CEventListener
import com.belletor.kulaims.listener.IMSConnectStatusListener
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.ui.home.HomeFragment
import com.solvevex.allloveagent.ui.mine.MineFragment
import com.trello.rxlifecycle2.LifecycleProvider
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.Constants
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.EventUtil
import com.valmeren.message.utils.IMModelUtil

/**
 * The main screen (/app/app_main): the home and mine tabs in homeContent, switched by the bottom
 * bar, whose icon and text mark the tab shown. It runs IM while it lives (log out finishes it) and
 * posts the home unread badge from the conversations.
 */
class MainActivity : BaseActivity(), I_CEventListener {

    private val tabs: List<Fragment> by lazy { listOf(HomeFragment(), MineFragment()) }
    private val tabViews by lazy { listOf(findViewById<TextView>(R.id.tv1), findViewById<TextView>(R.id.tv2)) }
    private val icons = listOf(R.mipmap.icon_home_g to R.mipmap.icon_home_s, R.mipmap.icon_mine_g to R.mipmap.icon_mine_s)

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_main, false)

    override fun onInit(savedInstanceState: Bundle?) {
        tabViews.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        showTab(0)
        startIM()
    }

    /**
     * IM for the logged-in user (stored from the user info): a connect ticket, then initModel, which
     * connects; once connected the conversations are queried, and the channel going down re-tickets.
     */
    @Suppress("UNCHECKED_CAST")
    private fun startIM() {
        CEventCenter.registerEventListener(this, arrayOf("CHAT_CONVERSATION", "CHAT_PUSH", "CHAT_MSG_READ_RECEIPT"))
        RxRequest.get(ApiManager.create(AppAPi::class.java).getUserInfo(), this)
            .flatMap { info ->
                info.resultObj?.let { DataManager.saveUserData(it) }
                RxRequest.get(ApiManager.create(BaseApi::class.java).queryTicket("CONNECT_TICKET"), this)
            }
            .subscribe(object : HttpObserver<String>(false) {
                override fun onSuccess(response: BaseResponse<String>?) {
                    val ticket = response?.resultObj ?: return
                    IMModelUtil.initModel(this@MainActivity, Constants.Net.APP_ID, DataManager.USER_ID(), DataManager.USER_NAME(),
                        DataManager.USER_AVATAR(), ticket, IMUserBean.ClientType.DELIVERY.value, object : IMSConnectStatusListener {
                            override fun onUnconnected() {}
                            override fun onConnecting() {}
                            override fun onConnected() = IMModelUtil.queryIMConversation()
                            override fun onConnectFailed(errCode: Int, errMsg: String) {}
                            override fun onChannelInActive() = IMModelUtil.reQueryTicket(this@MainActivity, this@MainActivity as LifecycleProvider<Any>)
                            override fun onChannelActive() {}
                        })
                }
            })
    }

    /** The home badge (EventBus what 6) is the unread total of the stored conversations; a push asks the server for them anew. */
    override fun onCEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        if (topic == "CHAT_PUSH") IMModelUtil.queryIMConversation()
        // after the conversation writes queued on the disk executor
        else AppExecutors().diskIO().execute { EventUtil.poseEvent(6, DBManager.queryAllConversation().orEmpty().sumOf { it.tip }) }
    }

    override fun onDestroy() {
        super.onDestroy()
        CEventCenter.unregisterEventListener(this)
        IMModelUtil.release()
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
