/*
 * Shows one tab's paged list of records, with a header line giving the server's total count.
 * getInstance stores the status filter in the arguments, and mType reads it back the first time it
 * is used. getNetData fetches the current page for that filter, writes the total into the header
 * and hands the page's records to the base list. configAdapter adds the header and a click on the
 * reason button. onConvert fills each row and shows that button only for rejected records, and the
 * button opens showReason's dialog.
 */
package com.solvevex.allloveagent.ui.uptown.record

import android.os.Bundle
import android.view.Gravity
import android.view.View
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
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi

class UptownRecordFragment : BaseListFragment<UptownBean>() {

    private var tvHint: TextView? = null
    private var headerView: View? = null

    /**
     * Lazy, so the value is read once. arguments!! throws if the fragment was made without
     * getInstance and has no arguments, and a missing key gives -1.
     */
    private val mType: Int by lazy { (arguments!!.getInt("type", -1)) }

    companion object {
        /**
         * Type -1 means no status filter, while 0, 1 and 2 match the checkStatus values that
         * onConvert handles.
         */
        fun getInstance(type: Int): UptownRecordFragment {
            val fragment = UptownRecordFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setItemLayout(): Int {
        return R.layout.item_list_uptown_record
    }

    override fun configAdapter(adapter: BaseQuickAdapter<UptownBean, BaseViewHolder>) {
        // The list is passed as parent only for layout params. attachToRoot is false because
        // addHeaderView attaches the view, and requireView throws if the fragment's view does not
        // exist yet.
        headerView = layoutInflater.inflate(
            R.layout.layout_header_uptonw_record,
            requireView().findViewById(com.valmeren.base.R.id.rvList),
            false
        )
        adapter.addHeaderView(headerView!!)
        // Keeps the header shown when the list is empty, so the total still appears when there are
        // no records.
        adapter.headerWithEmptyEnable = true
        tvHint = headerView!!.findViewById(R.id.tvHint)
        tvHint?.text = "全部：0"
        adapter.addChildClickViewIds(R.id.btnReason)
        adapter.setOnItemChildClickListener { _, _, pos ->
            showReason(adapter.getItem(pos).description, adapter.getItem(pos).checkTime)
        }
    }


    override fun onConvert(holder: BaseViewHolder, item: UptownBean) {
        val btnReason: AppCompatButton = holder.getView(R.id.btnReason)
        holder.setText(R.id.tvName, item.village)
            .setText(R.id.tvArea, "所在地区：${item.address}")
            .setText(R.id.tvAddress, "详细地址：${item.detailAddress}")
            .setText(R.id.tvDevice, "设备总数：${item.equipmentNum}")
            .setText(R.id.tvServiceTime, "服务时间：${item.serviceTime}")
            .setText(R.id.tvElavator, "小区电梯：${if (item.elevator) "有" else "无"}")
            .setText(R.id.tvCreateTime, "添加时间：${item.createTime}")
        // Each branch sets the button's visibility because row views are reused. A status outside
        // 0 to 2 leaves whatever the reused row last showed.
        when (item.checkStatus) {
            0 -> {
                GONE(btnReason)
                holder.setText(R.id.tvStatus, "审核中")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
            }
            1 -> {
                GONE(btnReason)
                holder.setText(R.id.tvStatus, "已通过")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_green)
            }
            2 -> {
                VISIBLE(btnReason)
                holder.setText(R.id.tvStatus, "未通过")
                    .setTextColorRes(R.id.tvStatus, com.valmeren.base.R.color.main_red)
            }
        }
    }

    override fun getNetData() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).getUptownRecord(getCurPage(), if(mType == -1) null else mType),
            this
        ).subscribe(object :
            HttpObserver<PageListBean<UptownBean>>() {
            override fun onSuccess(response: BaseResponse<PageListBean<UptownBean>>?) {
                // Falls back to 0 when the response or its resultObj is null. For example, a total
                // of 37 shows "全部：37".
                tvHint?.text = "全部：${response?.resultObj?.total ?: 0}"
                response?.resultObj?.records?.apply { addData(this.toMutableList()) }
            }

            // Calls the default handling first, then stops both the refresh and the load-more
            // indicators so neither stays active after a failed request.
            override fun onError(code: String, message: String?) {
                super.onError(code, message)
                mSwipe.finishRefresh()
                mSwipe.finishLoadMore()
            }
        })
    }


    /**
     * A null reason or time prints as "null" through the string template.
     */
    private fun showReason(reason:String?,time: String?) {
        val dialog = UIHelper.getCommonDialog(requireContext())
        // If the dialog has no window, nothing is set up.
        dialog.window?.decorView?.apply {
            findViewById<TextView>(R.id.tvTitle).setText("审核未通过")
            findViewById<TextView>(R.id.tvContent).apply {
                gravity = Gravity.START
                setText("未通过原因：$reason\n审核时间：$time")
            }
            findViewById<AppCompatButton>(R.id.btnOk).apply {
                setText("我知道了")
                setOnClickListener { dialog.dismiss() }
            }
        }
    }

}
