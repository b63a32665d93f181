/*
 * Shows a paged list of settlement applications with a header that holds the total count. The
 * "type" argument becomes the request's status filter, and the "status" argument picks the
 * endpoint: agent list when 1, delivery list otherwise. getNetData builds the page request, and a
 * successful response updates the count and hands the records to the base list. onConvert draws
 * each row from its status code, and the row button sends that code either to the confirm screen
 * or to one of the presenter's dialogs. Every resume after the first reloads the list.
 */
package com.solvevex.allloveagent.ui.settle.record

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.bean.SettleBean
import com.solvevex.allloveagent.net.AppAPi

class SettleListFragment : BaseListFragment<SettleBean>(), SettleListContract.View {

    override var presenter: SettleListContract.Presenter =
        SettleListPresenter(this)

    /**
     * Read lazily from the "type" argument, default 1; -1 sends no status filter. The !! relies on
     * arguments being set, as getInstance does.
     */
    private val mType by lazy {
        arguments?.getInt("type", 1)!!
    }

    /**
     * Picks the endpoint, shows the area row only when it is 1, and is passed on to the confirm
     * screen.
     */
    private val mStatus by lazy {
        arguments?.getInt("status", 1)!!
    }

    override fun onNetError(code: String, message: String?) {
        super<SettleListContract.View>.onNetError(code, message)
    }

    /**
     * Lets the first onResume skip the refresh; later resumes, such as returning from the screen a
     * row button opened, reload the list.
     */
    private var mIsFragmentVisibleFirst = true

    override fun onResume() {
        super.onResume()
        //首次不走刷新逻辑
        if (!mIsFragmentVisibleFirst) {
            refreshData()
        }
        // Cleared after the check so only the very first resume is skipped.
        mIsFragmentVisibleFirst = false
    }

    private var tvHint: TextView? = null
    override fun configAdapter(adapter: BaseQuickAdapter<SettleBean, BaseViewHolder>) {
        // rvList is passed only for layout params; attachToRoot is false because addHeaderView
        // attaches the header.
        val header = layoutInflater.inflate(
            R.layout.layout_header_uptonw_record,
            requireView().findViewById<ViewGroup>(com.valmeren.base.R.id.rvList),
            false
        )
        adapter.addHeaderView(header)
        // Keeps the header, and so the count, visible when the list is empty.
        adapter.headerWithEmptyEnable = true
        tvHint = header.findViewById(R.id.tvHint)
        // Placeholder count until the first response arrives.
        tvHint?.text = "全部数量：0"
        adapter.addChildClickViewIds(R.id.btnHandle)
        // Dispatches on status: 0 opens the confirm screen with applyNo and mStatus, 3 shows the
        // refusal dialog, and 1, 2 and 4 show the remittance dialog. Any other code does nothing.
        // A null applyNo is sent as an empty string.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            when (item.status) {
                0 -> {
                    val bundle = Bundle()
                    bundle.putString("applyNo", item.applyNo)
                    bundle.putInt("status", mStatus)
                    RouteUtil.jump("/mine/remitConfirmActivity", bundle)
                }
                3 -> presenter.showRemiRefuseDialog(item.applyNo.orEmpty())
                1,2,4 -> presenter.showRemitInfoDialog(item.applyNo.orEmpty())
            }

        }
    }

    override fun onConvert(holder: BaseViewHolder, item: SettleBean) {
        // For example, mStatus 2 hides the area row for every item.
        holder.setGone(R.id.tvArea, mStatus != 1)
        holder.getView<ImageView>(R.id.ivHead).loadCircleImage(item.portrait)
        holder.setText(R.id.tvName, item.username + "")
            .setText(R.id.tvPhone, item.phone + "")
            .setText(R.id.tvArea, "代理地区：" + item.adress)
            .setText(R.id.tvMoney, "提交金额：¥" + item.money?.format2Double())
            .setText(R.id.tvTime, "提交时间：" + item.createTime)
            .setText(R.id.tvRemitMoney, "打款金额：¥" + item.arrivalMoney?.format2Double())
            .setText(R.id.tvCommissionFee, "手续费：¥" + item.commissionMoney?.format2Double())

        // Codes 1 and 2 share the same label and button and differ only in colour: red for 1, grey
        // for 2.
        when (item.status) {
            0 ->
                holder.setText(R.id.tvStatus, "待打款")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
                    .setText(R.id.btnHandle, "确认")
            1 ->
                holder.setText(R.id.tvStatus, "待确认")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
                    .setText(R.id.btnHandle, "查看打款")
            2 ->
                holder.setText(R.id.tvStatus, "待确认")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.text_99)
                    .setText(R.id.btnHandle, "查看打款")
            3 ->
                holder.setText(R.id.tvStatus, "已拒绝")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
                    .setText(R.id.btnHandle, "查看原因")
            4 ->
                holder.setText(R.id.tvStatus, "已确认")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.text_99)
                    .setText(R.id.btnHandle, "查看打款")
        }
    }

    override fun getNetData() {
        getSettleList()
    }

    private fun getSettleList() {
        val map = HashMap<String, Any?>()
        // Requests pages of 10, starting from the page number the base list reports.
        map["pageIndex"] = getCurPage()
        map["length"] = 10
        // With mType -1 the status key holds null instead of being left out.
        map["status"] = if (mType == -1) {
            null
        } else {
            mType
        }
        val observable = if (mStatus == 1) {
            ApiManager.create(AppAPi::class.java).getAgentSettleList(map)
        } else {
            ApiManager.create(AppAPi::class.java).getDeliverySettleList(map)
        }

        // Both endpoints return the same paged SettleBean shape, so one observer serves either
        // branch.
        RxRequest.get(observable, this)
            .subscribe(object : HttpObserver<PageListBean<SettleBean>>() {
                override fun onSuccess(response: BaseResponse<PageListBean<SettleBean>>?) {
                    response?.resultObj?.apply {
                        // Total comes from the server, not from the number of rows loaded so far.
                        tvHint?.text = "全部数量：" + total
                        addData(records.toMutableList())
                    }
                }

                // Stops both the refresh and load-more indicators, since a failed request could
                // have been either one.
                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    mSwipe.finishRefresh()
                    mSwipe.finishLoadMore()
                }
            })
    }


    companion object {
        /**
         * Stores both values as arguments so the lazy fields above can read them.
         */
        fun getInstance(type: Int, status: Int): SettleListFragment {
            val fragment = SettleListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setItemLayout(): Int = R.layout.item_list_settle_record
}
