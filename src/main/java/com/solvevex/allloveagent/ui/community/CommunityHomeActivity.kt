// 社区管理 (route /mine/communityHomeActivity, from the Mine tab's "社区" menu): the community menus with their counts from communityData.
package com.solvevex.allloveagent.ui.community

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.CommunityDataBean
import com.solvevex.allloveagent.bean.MineMenuBottomBean
import com.solvevex.allloveagent.net.AppAPi

class CommunityHomeActivity : BaseActivity() {

    /**
     * Used by both the fifth menu entry and the adapter, which hides the count of whichever row
     * has this route.
     */
    private val uptownRecordRoute = "/mine/uptownRecordActivity"

    /**
     * communityData writes the counts by index 0 to 3, so reordering these entries would put the
     * numbers on the wrong menus; every count shows 0 until a reply arrives.
     */
    private val menus = mutableListOf(
        MineMenuBottomBean("小区管理", 0, R.mipmap.ic_community_menu1, "/mine/uptownListActivity"),
        MineMenuBottomBean("代收点管理", 0, R.mipmap.ic_community_menu2, "/mine/expressPointListActivity"),
        MineMenuBottomBean("社区助理", 0, R.mipmap.ic_community_menu3, "/mine/deliveryListActivity"),
        MineMenuBottomBean("设备管理", 0, R.mipmap.ic_community_menu4, "/mine/deviceListActivity"),
        MineMenuBottomBean("小区记录", 0, R.mipmap.ic_community_menu5, uptownRecordRoute)
    )

    /**
     * The rows are built from the menus list, and communityData changes the items' counts in
     * place, so a refresh is just a rebind with no new list.
     */
    private val mAdapter = object : BaseQuickAdapter<MineMenuBottomBean, BaseViewHolder>(R.layout.item_list_community_home, menus) {
        override fun convert(holder: BaseViewHolder, item: MineMenuBottomBean) {
            // The records menu has no count in CommunityDataBean, so its number is hidden.
            holder.setImageResource(R.id.iv, item.resTop)
                .setText(R.id.tvTitle, item.title)
                .setText(R.id.tvNum, item.count.toString())
                .setGone(R.id.tvNum, item.route == uptownRecordRoute)
        }
    }

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_community_home)

    override fun onInit(savedInstanceState: Bundle?) {
        // The clicked position indexes menus directly, so this relies on the rows being in menus
        // order, one row per entry.
        mAdapter.setOnItemClickListener { _, _, position -> RouteUtil.jump(menus[position].route) }
        findViewById<RecyclerView>(R.id.rvMenu).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return, so counts follow what was added or removed on the menu screens.
        communityData()
    }

    private fun communityData() {
        // The request is tied to this activity through RxRequest.get, and with the false flag the
        // observer's handling of errors is left to HttpObserver.
        RxRequest.get(ApiManager.create(AppAPi::class.java).communityData(), this)
            .subscribe(object : HttpObserver<CommunityDataBean>(false) {
                override fun onSuccess(response: BaseResponse<CommunityDataBean>?) {
                    // Every count is nullable; a missing one shows 0.
                    response?.resultObj?.let {
                        // Index 4, the records entry, is never written and keeps its 0, which its
                        // hidden number never shows.
                        menus[0].count = it.villageNum ?: 0
                        menus[1].count = it.transferNum ?: 0
                        menus[2].count = it.deliverNum ?: 0
                        menus[3].count = it.equipmentNum ?: 0
                        // Rebinds all five rows, since the counts were changed on the existing
                        // items rather than by replacing the list.
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
    }
}
