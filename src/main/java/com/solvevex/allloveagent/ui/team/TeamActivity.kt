// 我的团队 (route /mine/teamActivity, from the Mine tab's "团队" menu): the paged list of my sub-agents with the member count.
package com.solvevex.allloveagent.ui.team

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.AgentBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.net.AppAPi

class TeamActivity : BaseActivity() {

    /**
     * 1-based page, as in BaseListActivity: page 1 replaces the list, later pages append.
     */
    private var mPage = 1
    private lateinit var mAdapter: BaseQuickAdapter<AgentBean, BaseViewHolder>

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_team)

    override fun onInit(savedInstanceState: Bundle?) {
        mAdapter = object : BaseQuickAdapter<AgentBean, BaseViewHolder>(R.layout.item_list_team) {
            override fun convert(holder: BaseViewHolder, item: AgentBean) {
                holder.getView<ImageView>(R.id.ivHead).loadCircleImage(item.portrait)
                holder.setText(R.id.tvName, item.username)
                    .setText(R.id.tvPhone, UIHelper.wrapPhone(item.phone))
                    .setText(R.id.tvTime, item.createTime)
            }
        }
        UIHelper.setEmptyView(mAdapter)
        findViewById<RecyclerView>(R.id.rvTeam).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getNetData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before fetching, so getNetData asks for the next page.
                mPage++
                getNetData()
            }
        })
        getNetData()
    }

    private fun getNetData() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).getManageAgent(mPage), this)
            .subscribe(object : HttpObserver<PageListBean<AgentBean>>() {
                override fun onSuccess(response: BaseResponse<PageListBean<AgentBean>>?) {
                    // The server's total across all pages; a null response (the call from
                    // onComplete) leaves the screen as it is.
                    response?.resultObj?.let {
                        findViewById<TextView>(R.id.tvTotal).text = "团队成员：${it.total}"
                        if (mPage == 1) mAdapter.setNewInstance(it.records.toMutableList()) else mAdapter.addData(it.records)
                        findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshView).finishLoadMore()
                    }
                }

                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    // Either a refresh or a load-more may be pending, so both are stopped.
                    findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshView).finishLoadMore()
                }
            })
    }
}
