/*
 * Shows the details of one withdrawal, identified by the applyNo extra that the wallet record list
 * passes when a row is tapped. onInit fetches the record, and on success initUI sets the status
 * icon and hint from getPair. It then builds ordered label and value pairs that initRv binds to a
 * simple two-text list.
 */
package com.solvevex.allloveagent.ui.withdraw.record

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.WalletDetailBean
import com.solvevex.allloveagent.net.AppAPi

class WalletRecordDetailActivity : BaseActivity() {

    /**
     * Read lazily on first use in getDetail, once the intent is available; it is null if the extra
     * is absent and is passed to the request as it is.
     */
    private val mApplyNo: String? by lazy { intent.getStringExtra("applyNo") }

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_wallet_record_detail)

    override fun onInit(savedInstanceState: Bundle?) { getDetail() }

    private fun initUI(data: WalletDetailBean){
        findViewById<AppCompatImageView>(R.id.iv)
            .setImageResource(data.getPair().first)
        findViewById<TextView>(R.id.tvHint).text = data.getPair().second

        val result = mutableListOf<Pair<String, String>>()
        result.add(Pair("提现金额", "${data.amount}"))
        result.add(Pair("手续费", "${data.serviceCharge}"))
        result.add(Pair("提现账户", "${data.accountStr}"))
        result.add(Pair("申请时间", "${data.createTime}"))
        // The arrival-time row is added only for status 1, so other statuses show five rows
        // instead of six.
        if (data.status == 1) result.add(Pair("到账时间", "${data.updateTime}"))
        result.add(Pair("提现单号", "${data.applyNo}"))
        initRv(result)
    }

    private fun initRv(data: MutableList<Pair<String, String>>) {

        val adapter = object : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_list_wallet_record_detail) {
            override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
                holder.setText(R.id.tvKey, item.first)
                    .setText(R.id.tvValue, item.second)
            }
        }

        // A new adapter is created and attached each time a response arrives, replacing any
        // earlier one.
        adapter.setNewInstance(data)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    private fun getDetail(){
        RxRequest.get(ApiManager.create(AppAPi::class.java)
            .getWalletDetail(mApplyNo), this)
            .subscribe(object : HttpObserver<WalletDetailBean>() {
                override fun onSuccess(bean: BaseResponse<WalletDetailBean>?) {
                    // A null response or result leaves the screen unfilled.
                    bean?.resultObj?.run { initUI(this) }
                }
            })
    }
}
