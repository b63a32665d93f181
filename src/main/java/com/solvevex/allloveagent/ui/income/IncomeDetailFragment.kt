/*
 * Shows income totals for one time range: getData writes the range onto the page and requests the
 * income detail, and on success fills the total, errand and shopping figures and builds two lists
 * whose rows open the order list. The range comes from getTimeParam, chosen by the type integer
 * that getInstance stores in the arguments, so the fragment should be created through getInstance.
 */
package com.solvevex.allloveagent.ui.income

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.util.DateUtils
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.IncomeDetailBean
import com.solvevex.allloveagent.net.AppAPi
import java.util.Date

/**
 * 收益明细子页
 * 1-今日
 * 2-昨日
 * 3-近7天
 * 4-近30天
 * 5-近3个月
 */
class IncomeDetailFragment: BaseFragment() {
    /**
     * Falls back to type 1 when the key is missing; if the fragment has no arguments bundle at
     * all, the !! throws on first access.
     */
    private val mType by lazy { arguments?.getInt("type", 1)!! }
    companion object{
        fun getInstance(type:Int):IncomeDetailFragment{
            val fragment=IncomeDetailFragment()
            val bundle=Bundle()
            bundle.putInt("type",type)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun getData() {
        // Only the text before the first space of each bound is shown; for type 1 both sides show
        // the same day.
        requireView().findViewById<TextView>(R.id.tvTime).text = getTimeParam().first.split(" ")[0] + " 至 " + getTimeParam().second.split(" ")[0]
        getIncomeTotal()
    }

    private fun initShopRv(data: List<IncomeDetailBean.TypeItem>) {
        object : BaseQuickAdapter<IncomeDetailBean.TypeItem, BaseViewHolder>
            (R.layout.item_list_income_shop_order) {
            override fun convert(holder: BaseViewHolder, item: IncomeDetailBean.TypeItem) {
                holder.setText(R.id.tvTitle, item.type)
                    .setText(R.id.tvNum, item.orderNum.toString())
                    .setText(R.id.tvIncome, "¥" + item.profit.format2Double())
            }
        }.apply {
            // The RecyclerView is passed only so the header gets its layout params; attachToRoot
            // is false because the adapter adds the header itself.
            addHeaderView(layoutInflater.inflate(R.layout.layout_header_list_income_shop_order, requireView().findViewById(R.id.rvShopOrder), false))
            this.headerWithEmptyEnable = true
            setNewInstance(data.toMutableList())
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                // Shop rows send index "1" and errand rows send "0"; secondIndex carries the
                // tapped row's type.
                bundle.putString("index", "1")
                bundle.putString("secondIndex", this.getItem(position).type) //传商品名
                RouteUtil.jump("/mine/OrderListActivity", bundle)
            }
        }.let {
            // Each successful load builds a fresh adapter that replaces the previous one.
            requireView().findViewById<RecyclerView>(R.id.rvShopOrder).adapter = it
        }
    }

    private fun initErrandRv(data: List<IncomeDetailBean.TypeItem>) {
        object : BaseQuickAdapter<IncomeDetailBean.TypeItem, BaseViewHolder>
            (R.layout.item_list_income_shop_order) {
            override fun convert(holder: BaseViewHolder, item: IncomeDetailBean.TypeItem) {
                holder.setText(R.id.tvTitle, item.type)
                    .setText(R.id.tvNum, item.orderNum.toString())
                    .setText(R.id.tvIncome, "¥" + item.profit.format2Double())
            }
        }.apply {
            addHeaderView(layoutInflater.inflate(R.layout.layout_header_list_income_shop_order, requireView().findViewById(R.id.rvShopOrder), false))
            headerWithEmptyEnable = true
            setNewInstance(data.toMutableList())
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                bundle.putString("index", "0")
                bundle.putString("secondIndex", this.getItem(position).type) //跑腿服务名称
                RouteUtil.jump("/mine/OrderListActivity", bundle)
            }
        }.let {
            requireView().findViewById<RecyclerView>(R.id.rvErrandOrder).adapter = it
        }
    }

    private fun getIncomeTotal() {
        // The fragment itself is the lifecycle owner, and the first and last query arguments are
        // sent as null, so only the time range is given.
        RxRequest.get(ApiManager.create(AppAPi::class.java).getIncomeDetail(null, getTimeParam().first, getTimeParam().second, null), (this))
            .subscribe(object : HttpObserver<IncomeDetailBean>() {
                override fun onSuccess(response: BaseResponse<IncomeDetailBean>?) {
                    // Nothing happens when the response or its resultObj is null, so the previous
                    // figures stay on screen; there is no onError override here.
                    response?.resultObj?.run {
                        requireView().findViewById<TextView>(R.id.tvTotalIncome).text = totalProfit.format2Double()
                        requireView().findViewById<TextView>(R.id.tvErrandNum).text=serviceOrderNum.toString()
                        requireView().findViewById<TextView>(R.id.tvErrandIncome).text="¥"+ serviceOrderProfit.format2Double()
                        requireView().findViewById<TextView>(R.id.tvShopNum).text=shoppingOrderNum.toString()
                        requireView().findViewById<TextView>(R.id.tvShopIncome).text="¥"+ shoppingOrderProfit.format2Double()
                        initShopRv(shoppingOrder)
                        initErrandRv(serviceOrder)
                    }
                }
            })
    }

    private fun getTimeParam(): Pair<String, String> {
        val currTime = DateUtils.stampToDay(Date().time)
        // Today's date becomes timestamps for its first and last second; the ranges below shift
        // these by whole days of 86,400,000 ms.
        val startOfDay = DateUtils.dateToTimeStamp("yyyy-MM-dd HH:mm:ss", "$currTime 00:00:00")
        val endOfDay = DateUtils.dateToTimeStamp("yyyy-MM-dd HH:mm:ss", "$currTime 23:59:59")
        // Ranges include today: type 3 starts 6 days back, so day D-6 00:00:00 to D 23:59:59 spans
        // 7 days; types 4 and 5 go back 29 and 89 days for 30 and 90 days; type 2 moves both
        // bounds back one day; any other value gives today.
        return when (mType) {
            1 -> Pair(DateUtils.stampToDateTime(startOfDay), DateUtils.stampToDateTime(endOfDay))
            2 -> Pair(DateUtils.stampToDateTime(startOfDay - 24 * 60 * 60 * 1000), DateUtils.stampToDateTime(endOfDay - 24 * 60 * 60 * 1000))
            3 -> Pair(DateUtils.stampToDateTime(startOfDay - 6 * 24 * 60 * 60 * 1000), DateUtils.stampToDateTime(endOfDay))
            // The L suffix makes the arithmetic Long, since 29 days in milliseconds,
            // 2,505,600,000, is above Int's maximum of 2,147,483,647.
            4 -> Pair(DateUtils.stampToDateTime(startOfDay - 29L * 24 * 60 * 60 * 1000), DateUtils.stampToDateTime(endOfDay))
            5 -> Pair(DateUtils.stampToDateTime(startOfDay - 89L * 24 * 60 * 60 * 1000), DateUtils.stampToDateTime(endOfDay))
            else -> Pair(DateUtils.stampToDateTime(startOfDay), DateUtils.stampToDateTime(endOfDay))
        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_income_detail
    }
}
