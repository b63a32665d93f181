/*
 * Lists the residential communities managed by one agent, whose id arrives as the personId intent
 * extra and is sent with each page request. BaseListActivity drives the flow: configAdapter adds a
 * header holding a count label, getNetData fetches page getCurPage() and appends its records, and
 * onConvert fills each row.
 */
package com.solvevex.allloveagent.ui.agent

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi

class AgentUptownActivity : BaseListActivity<UptownBean>() {

    override fun setItemLayout(): Int {
        return R.layout.item_list_agent_uptown
    }

    /**
     * Read lazily on first use. If the caller passed no personId, this is null, and that null is
     * then sent to agentUptown.
     */
    private val mPersonId: String? by lazy { intent.getStringExtra("personId") }

    override fun configAdapter(adapter: BaseQuickAdapter<UptownBean, BaseViewHolder>) {
        val headerView: View = layoutInflater.inflate(R.layout.layout_header_uptonw_record, findViewById<ViewGroup>(com.valmeren.base.R.id.rvList), false)
        adapter.addHeaderView(headerView)
        // The header stays shown on an empty list, so the zero count is visible.
        adapter.headerWithEmptyEnable = true
        tvHint = headerView.findViewById(R.id.tvHint)
        tvHint?.text = "管理小区数：0"
    }

    override fun getNetData() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).agentUptown(getCurPage(), mPersonId), this).subscribe(object : HttpObserver<PageListBean<UptownBean>>() {
            override fun onSuccess(response: BaseResponse<PageListBean<UptownBean>>?) {
                // The label is updated only when the response carries records; otherwise it keeps
                // its previous text.
                response?.resultObj?.records?.let {
                    // The server's total, not the size of the page just received, so the count
                    // covers every page.
                    tvHint?.text = "管理小区数：${response?.resultObj?.total ?: 0}"
                    addData(it)
                }
            }

            override fun onError(code: String, message: String?) {
                super.onError(code, message)
                // Finishing both ends the spinner whichever gesture started the failed load.
                mSwipe?.finishRefresh()
                mSwipe?.finishLoadMore()
            }
        })
    }

    var tvHint: TextView? = null

    override fun onConvert(holder: BaseViewHolder, item: UptownBean) {
        // The address row joins address and detailAddress with no separator.
        holder.setText(R.id.tvName, "小区名称：${item.village}")
            .setText(R.id.tvNum,"小区地址：${item.address}${item.detailAddress}")
            .setText(R.id.tvTime, "绑定时间：${item.createTime}")
    }
}
