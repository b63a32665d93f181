/*
 * Shows a paged list of the current user's subordinate agents on top of BaseListActivity.
 * configAdapter adds a header with a count label and a detail-click handler, getNetData fetches
 * the page from getCurPage() and appends its records, and onConvert binds each record to a row.
 * The header TextView is kept in tvHint so each successful response can rewrite the count. Tapping
 * an item's detail view opens the agent uptown screen, passing that agent's userId.
 */
package com.solvevex.allloveagent.ui.agent

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.AgentBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.net.AppAPi

class AgentListActivity : BaseListActivity<AgentBean>() {

    override fun setItemLayout(): Int {
        return R.layout.item_list_agent_list
    }

    override fun configAdapter(adapter: BaseQuickAdapter<AgentBean, BaseViewHolder>) {
        // Inflated against the list view as parent with attachToRoot false, so layout params come
        // from that parent while the adapter attaches the header itself.
        val headerView: View = layoutInflater.inflate(R.layout.layout_header_uptonw_record, findViewById<ViewGroup>(com.valmeren.base.R.id.rvList), false)
        adapter.addHeaderView(headerView)
        // Keeps the header visible when the list is empty, so the count label still shows with no
        // agents.
        adapter.headerWithEmptyEnable = true
        tvHint = headerView.findViewById(R.id.tvHint)
        tvHint?.text = "我的下级代理：0"
        adapter.addChildClickViewIds(R.id.tvDetail)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                findViewById<TextView>(R.id.tvDetail).id -> {
                    val bundle = Bundle().apply {
                        // The key personId must match the extra that AgentUptownActivity reads
                        // from its intent.
                        putString("personId", item.userId)
                    }
                    RouteUtil.jump("/mine/agentUptownActivity",bundle)
                }
            }
        }
    }

    override fun getNetData() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).getManageAgent(getCurPage()), this).subscribe(object : HttpObserver<PageListBean<AgentBean>>() {
            override fun onSuccess(response: BaseResponse<PageListBean<AgentBean>>?) {
                // Runs on every successful page, load-more included, so the label always shows the
                // server total; a missing body or total shows 0.
                tvHint?.text = "我的下级代理：${response?.resultObj?.total ?: 0}"
                response?.resultObj?.records?.let {
                    addData(it)
                }
            }

            override fun onError(code: String, message: String?) {
                super.onError(code, message)
                // Both are finished because the failed request may have started from either
                // pull-to-refresh or load-more.
                mSwipe?.finishRefresh()
                mSwipe?.finishLoadMore()
            }
        })
    }

    private var tvHint: TextView? = null

    override fun onConvert(holder: BaseViewHolder, item: AgentBean) {
        holder.getView<ImageView>(R.id.ivHead).loadCircleImage(item.portrait)
        holder.setText(R.id.tvName, item.username)
            .setText(R.id.tvTag, item.identityLevel)
            .setText(R.id.tvPhone, UIHelper.wrapPhone(item.phone))
            .setText(R.id.tvAgentArea, "代理地区：${item.agentArea}")
            .setText(R.id.tvTime, item.createTime)
            .setText(R.id.tvPointNo, "管理小区数：${item.villageNum}")
    }
}
