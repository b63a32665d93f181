/*
 * Shows one page-by-page list of express pickup point submissions, filtered by a status type taken
 * from the fragment arguments. getNetData asks getExpressRecord for the current page with that
 * type, writes the total into the header hint and appends the returned records. onConvert draws
 * each row and its status label. On rejected rows the reason button opens a dialog with the
 * rejection reason and audit time. The header, and with it tvHint, is built in configAdapter, and
 * until then the total update is skipped.
 */
package com.solvevex.allloveagent.ui.expressPoint.record

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ExpressPointBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.net.AppAPi

class PointRecordFragment : BaseListFragment<ExpressPointBean>() {
    /**
     * Read once from the arguments set by getInstance and passed unchanged to getExpressRecord;
     * the activity passes null for its all tab.
     */
    private val mType: String? by lazy {
        arguments?.getString("type")
    }

    private var headerView: View?=null
    private var tvHint: TextView?=null
    override fun configAdapter(adapter: BaseQuickAdapter<ExpressPointBean, BaseViewHolder>) {
        // Inflated against the list so it gets matching layout params, but not attached (false)
        // because addHeaderView attaches it; requireView needs the fragment view to exist already.
        headerView = layoutInflater.inflate(
            R.layout.layout_header_uptonw_record,
            requireView().findViewById<ViewGroup>(com.valmeren.base.R.id.rvList),
            false
        )
        adapter.addHeaderView(headerView!!)
        // Keeps the header with the total count on screen even when the list has no rows.
        adapter.headerWithEmptyEnable = true

          tvHint =headerView!!.findViewById(R.id.tvHint)
        adapter.addChildClickViewIds(R.id.btnReason)
        // Only btnReason is registered, so every child click opens the reason dialog for that
        // row's reason and audit time.
        adapter.setOnItemChildClickListener { _, _, position ->
            showReason(adapter.getItem(position).reason,adapter.getItem(position).auditTime)
        }
    }

    override fun onConvert(holder: BaseViewHolder, item: ExpressPointBean) {
         val btnReason:AppCompatButton = holder.getView(R.id.btnReason)
        holder.setText(R.id.tvTitle, item.transferName).setText(
            R.id.tvType, "代收点类型：${if (item.type == 1) "快递柜" else "代收点"}"
        ).setText(
            R.id.tvUptown,
            "所属小区：${if (item.villageList.isNullOrEmpty()) "无" else item.villageList?.get(0)?.villageName}"
        ).setText(R.id.tvServiceTime, "营业时间：${item.serviceTime}")
            .setText(R.id.tvAddress, "地址：${item.address + item.detailAddress}")
            .setText(R.id.tvCreateTime, "提交时间：${item.createTime}").getView<ImageView>(R.id.ivLogo)
            .loadRoundImage(item.pictureUrl, 4)

        // Each handled status sets the button and label explicitly because holders are reused; any
        // other status string leaves whatever a previous bind set.
        when (item.auditStatus) {
            "REJECT" -> {
                btnReason.VISIBLE()
                holder.setText(R.id.tvStatus, "未通过")
                holder.setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
            }
            "AUDIT" -> {
                btnReason.GONE()
                holder.setText(R.id.tvStatus, "审核中")
                holder.setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
            }
            "APPROVED" -> {
                btnReason.GONE()
                holder.setText(R.id.tvStatus, "已通过")
                holder.setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_green)
            }
        }
    }

    override fun getNetData() {
        RxRequest.get(
            ApiManager.create(
                AppAPi::class.java
            ).getExpressRecord(getCurPage(),mType), this
        ).subscribe(object : HttpObserver<PageListBean<ExpressPointBean>>() {
            override fun onSuccess(response: BaseResponse<PageListBean<ExpressPointBean>>?) {
                // Shows 0 when the response or its result is null; if the header is not built yet,
                // tvHint is null and nothing is written.
                tvHint?.text="全部：${response?.resultObj?.total?:0}"
                response?.resultObj?.run {
                    // Appends only when records is non-null, so a missing list adds nothing to the
                    // adapter.
                    records?.let { addData(it.toMutableList()) }
                }
            }

            // Stops both the refresh and the load-more indicators so a failed request does not
            // leave either one running.
            override fun onError(code: String, message: String?) {
                super.onError(code, message)
                mSwipe.finishRefresh()
                mSwipe.finishLoadMore()
            }
        })
    }

    /**
     * Reuses the common dialog by finding its title, content and cancel views through the decor
     * view; a null reason or time appears as the text "null" in the template.
     */
    private fun showReason(reason:String?,time:String?) {
        UIHelper.getCommonDialog(requireContext()).apply {
            window?.decorView?.run {
                findViewById<TextView>(R.id.tvTitle).text = "审核未通过"
                findViewById<TextView>(R.id.tvContent).apply {
                    gravity = Gravity.START
                    text = "未通过原因：$reason\n审核时间：$time"
                }
                findViewById<AppCompatButton>(R.id.btnCancel).apply {
                    text = "我知道了"
                    setOnClickListener {
                       dismiss()
                    }
                }
            }
        }
    }

    override fun setItemLayout(): Int = R.layout.item_list_point_record

    companion object {
        /**
         * Stores type in the arguments bundle, which the framework keeps when it recreates the
         * fragment, so mType survives recreation.
         */
        fun getInstance(type: String?) = PointRecordFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
            }
        }
    }
}
