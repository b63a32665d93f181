/*
 * Shows the Mine tab: getData wires pull-to-refresh, the profile and balance cards and two fixed
 * menu lists, then asks the presenter for user info and income. The presenter's answers arrive
 * through refreshUserInfo and incomeDataCallBack, which write straight into the view and skip the
 * work once the view is gone. The two requests are independent, and only the user-info answer ends
 * the pull-to-refresh indicator.
 */
package com.solvevex.allloveagent.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.IncomeCountBean
import com.solvevex.allloveagent.bean.MineMenuBottomBean
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.util.RouteUtil

/**
 * The Mine tab (/mine/mineFragment): the user card, the income summary, and the menus that lead to
 * the agent's screens.
 */
class MineFragment : BaseFragment(), MineContract.View {

    /**
     * Built with this fragment as its view, so its results come back through the two View
     * callbacks below.
     */
    override var presenter: MineContract.Presenter = MinePresenter(this)

    /**
     * Every count here is 0, so MenuAdapter hides each badge. The last field is the route opened
     * on tap.
     */
    private val centerMenus = listOf(
        MineMenuBottomBean("订单", 0, R.mipmap.ic_menu_order, "/mine/OrderListActivity"),
        MineMenuBottomBean("结算", 0, R.mipmap.ic_menu_settle, "/mine/settleDetailActivity"),
        MineMenuBottomBean("提现", 0, R.mipmap.ic_menu_income, "/mine/WithdrawActivity"),
        MineMenuBottomBean("团队", 0, R.mipmap.ic_menu_team, "/mine/teamActivity"),
        MineMenuBottomBean("社区", 0, R.mipmap.ic_menu_community, "/mine/communityHomeActivity")
    )
    private val bottomMenus = listOf(
        MineMenuBottomBean("小区管理", 0, R.mipmap.ic_community_menu1, "/mine/uptownListActivity"),
        MineMenuBottomBean("驿站管理", 0, R.mipmap.ic_community_menu2, "/mine/expressPointListActivity"),
        MineMenuBottomBean("配送员管理", 0, R.mipmap.ic_community_menu3, "/mine/deliveryListActivity"),
        MineMenuBottomBean("设备管理", 0, R.mipmap.ic_community_menu4, "/mine/deviceListActivity"),
        MineMenuBottomBean("设置", 0, R.mipmap.img_menu_setting, "/mine/settingActivity")
    )

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Needs the created view, since requireView throws otherwise. It sets the listeners and new
     * adapters and then loads the data, so a second call replaces both adapters.
     */
    override fun getData() {
        val root = requireView()
        root.findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener { refresh() }
        root.findViewById<View>(R.id.clPersonal).setOnClickListener { RouteUtil.jump("/mine/personalActivity") }
        root.findViewById<View>(R.id.clTotal).setOnClickListener { RouteUtil.jump("/mine/walletRecordActivity") }
        root.findViewById<RecyclerView>(R.id.rvCenterMenu).adapter = MenuAdapter(R.layout.item_list_center_menu, centerMenus)
        root.findViewById<RecyclerView>(R.id.rvBottomMenu).adapter = MenuAdapter(R.layout.item_list_bottom_menu, bottomMenus)
        // The first load takes the same path as a pull-to-refresh.
        refresh()
    }

    private fun refresh() {
        presenter.getUserInfo()
        presenter.refreshIncomeData()
    }

    override fun refreshUserInfo(userInfoBean: UserInfoBean) {
        // A reply that arrives after the view is destroyed finds view null and is dropped, where
        // requireView would throw.
        val root = view ?: return
        // Only this callback stops the refresh indicator, so it keeps spinning until user info
        // arrives, whatever the income request does.
        root.findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
        root.findViewById<ImageView>(R.id.ivPHead).loadCircleImage(userInfoBean.portrait)
        root.findViewById<TextView>(R.id.tvPName).text = userInfoBean.username
        root.findViewById<TextView>(R.id.tvPPhone).text = userInfoBean.phone
    }

    override fun incomeDataCallBack(incomeData: IncomeCountBean) {
        val root = view ?: return
        // All four amounts come from one IncomeCountBean, so they update together.
        root.findViewById<TextView>(R.id.tvTotal).text = incomeData.amount.format2Double()
        root.findViewById<TextView>(R.id.tvIncomeToday).text = incomeData.todayPreAmount.format2Double()
        root.findViewById<TextView>(R.id.tvIncomeMonth).text = incomeData.monthPreAmount.format2Double()
        root.findViewById<TextView>(R.id.tvIncomeLastMonth).text = incomeData.lastMonthPreAmount.format2Double()
    }

    /** A menu list: icon, title and a count badge shown when above 0; a tap opens the menu's route. */
    private class MenuAdapter(layout: Int, menus: List<MineMenuBottomBean>) :
        BaseQuickAdapter<MineMenuBottomBean, BaseViewHolder>(layout, menus.toMutableList()) {
        init {
            // The position indexes the adapter's own copy of the menus, made by toMutableList in
            // the constructor.
            setOnItemClickListener { _, _, position -> RouteUtil.jump(data[position].route) }
        }

        override fun convert(holder: BaseViewHolder, item: MineMenuBottomBean) {
            // The count text is set even when it is hidden. A count of 3 shows "3", while 0 or
            // less hides the badge.
            holder.setImageResource(R.id.iv, item.resTop)
                .setText(R.id.tvTitle, item.title)
                .setText(R.id.tvCount, item.count.toString())
                .setGone(R.id.tvCount, item.count <= 0)
        }
    }
}
