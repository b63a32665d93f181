/*
 * Lists the communities bound to one assistant, whose id arrives as the "personId" intent extra.
 * configAdapter turns off load-more and adds a header whose count reads 0 until data arrives.
 * getNetData fetches the whole list in one request, then sets the header count to the list's size
 * before adding the rows.
 */
package com.solvevex.allloveagent.ui.deliveryMan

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
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi

class DeliveryUptownActivity : BaseListActivity<UptownBean>() {
    private var tvHint: TextView? = null
    /**
     * Read lazily on first use, and passed unchanged to the request even when the extra is absent
     * and the value is null.
     */
    private val mPersonId : String? by lazy {
        intent.getStringExtra("personId")
    }

    override fun setItemLayout(): Int = R.layout.item_list_agent_uptown

    override fun configAdapter(adapter: BaseQuickAdapter<UptownBean, BaseViewHolder>) {
        // The request takes no page number and returns the whole list, so paging is switched off.
        mSwipe?.setEnableLoadMore(false)
        layoutInflater.inflate(R.layout.layout_header_uptonw_record,findViewById<ViewGroup>(com.valmeren.base.R.id.rvList), false).apply {
            adapter.addHeaderView(this)
            adapter.headerWithEmptyEnable = true
            tvHint = findViewById(R.id.tvHint)
            tvHint!!.text = "服务小区数量：" + 0
        }
    }

    override fun onConvert(holder: BaseViewHolder, item: UptownBean) {
        // The address and detail address are joined with no separator between them.
        holder.setText(R.id.tvName,"小区名称："+ item.village)
                .setText(R.id.tvNum,"小区地址：" + item.address + item.detailAddress)
                .setText(R.id.tvTime,"绑定时间："+ item.bindTime)
    }

    override fun getNetData() {
        val requestCall = ApiManager.create(AppAPi::class.java).run {
            deliveryUptown(mPersonId)
        }
        RxRequest.get(requestCall, this)
                .subscribe(object : HttpObserver<List<UptownBean>>() {
                    override fun onSuccess(response: BaseResponse<List<UptownBean>>?) {
                        //1、使用父类方法处理数据
                        response?.resultObj?.let {
                            // The count is the size of this response's list, so it matches the
                            // rows just returned rather than a running total.
                            tvHint?.text = "服务小区数量："+ it.size
                            addData(it)
                        }
                    }

                    override fun onError(code: String, message: String?) {
                        super.onError(code, message)
                        //如果是请求失败，使用下面语句
                        mSwipe?.finishRefresh()
                        mSwipe?.finishLoadMore()
                    }
                })
    }


}
