/*
 * Shows one paged list of uptowns, with a header that holds a search box, a search button and a
 * running total. The type argument, set only through getInstance, picks the data source: 1 loads
 * managed uptowns filtered by the search text, and any other value loads the record list with a
 * fixed 0 argument. getNetData passes each page's records to addData and updates the total.
 * onConvert fills each row and shows the member and config buttons only for agents above level 1
 * on tabs other than type 2. Either button routes to a detail screen with the row's bean as a
 * serializable extra.
 */
package com.solvevex.allloveagent.ui.uptown.list

import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi

class UptownListFragment :BaseListFragment<UptownBean>() {

    /**
     * This is lazy, so the arguments are read on first use. It defaults to 1 when the key is
     * missing and throws if the fragment has no arguments bundle.
     */
    private val mType by lazy { arguments!!.getInt("type", 1) }
    /**
     * Stays null until configAdapter inflates the header, so the ?. writes in getNetData do
     * nothing before then.
     */
    private var tvHint :TextView? = null
    override fun setItemLayout() = R.layout.item_list_uptown

    private var etSearch: EditText? = null



    override fun configAdapter(adapter: BaseQuickAdapter<UptownBean, BaseViewHolder>) {
        // requireView means this must run after the fragment's view exists. Because attachToRoot
        // is false, the list only supplies the header's layout params, and the header is added on
        // the next line.
        val headerView = layoutInflater.inflate(R.layout.layout_header_uptown_list, requireView().findViewById<ViewGroup>(R.id.rv), false)
        adapter.addHeaderView(headerView)
        // Keeps the search header visible when the list is empty, so a search with no results can
        // still be changed.
        adapter.headerWithEmptyEnable = true
        etSearch = headerView.findViewById(R.id.etSearch)
        val btnSearch = headerView.findViewById<AppCompatButton>(R.id.btnSearch)
        val tvAdd = headerView.findViewById<TextView>(R.id.tvAdd)

        if (tvAdd != null){
            tvAdd.GONE()
        }
        tvHint = headerView.findViewById(R.id.tvHint)
        tvHint?.text = "全部：0"
        // Debouncing means rapid taps cause only one refresh.
        ClickUtils.applySingleDebouncing(btnSearch) {
            refreshData()
        }
        // These ids must be registered for setOnItemChildClickListener to receive taps on the two
        // buttons.
        adapter.addChildClickViewIds(R.id.btnMember, R.id.btnConfig)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when(view.id){
                // The branch value is the id of the matching view in the fragment's view, compared
                // with the tapped view's id.
                requireView().findViewById<AppCompatButton>(R.id.btnMember).id ->{
                    RouteUtil.jump("/mine/uptownMemberManageActivity", Bundle().apply { putSerializable("uptown", item) })
                }

                requireView().findViewById<AppCompatButton>(R.id.btnConfig).id ->{
                    RouteUtil.jump("/mine/uptownConfigActivity", Bundle().apply { putSerializable("uptown", item) })
                }

            }
        }

    }

    override fun onConvert(holder: BaseViewHolder, item: UptownBean) {
        holder.setText(R.id.tvName, item.village)
        holder.setText(R.id.tvAddress, item.address + item.detailAddress)
        holder.setText(R.id.tvDevice, "设备总数：${item.equipmentNum}")
        holder.setText(R.id.tvServiceTime, "服务时间：${item.serviceTime}")
        holder.setText(R.id.tvElavator, "小区电梯：${if (item.elevator) "有" else "无"}")
        holder.setText(R.id.tvTime, "提交时间：${item.createTime}")
        // Example: a level-2 agent on type 1 sees the line and the handle row. A level-1 agent, or
        // anyone on type 2, gets them gone, which also frees their space.
        if (DataManager.USER_AGENT_LEVEL() != 1 && mType != 2){
            holder.setVisible(R.id.line, true)
            holder.setVisible(R.id.llHandle, true)
        }else{
            holder.setGone(R.id.line, true)
            holder.setGone(R.id.llHandle, true)
        }
    }

    override fun getNetData() {
        // Only type 1 sends the search text; the other source ignores it.
        val observable = if (mType == 1) {
            ApiManager.create(AppAPi::class.java).getManageUptownList(getCurPage(), etSearch?.text.toString())
        }else{
            ApiManager.create(AppAPi::class.java).getUptownRecord(getCurPage(),0)
        }
        RxRequest.get(observable, this)
            .subscribe(object : HttpObserver<PageListBean<UptownBean>>(){
                override fun onSuccess(response: BaseResponse<PageListBean<UptownBean>>?) {
                    // The total falls back to 0 when the response or its page object is missing.
                    tvHint?.text = "全部：${response?.resultObj?.total ?: 0}"
                    // A missing records list adds nothing.
                    response?.resultObj?.records?.let { addData(it.toMutableList())}
                }

                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    // On failure, both the refresh and load-more indicators are stopped so neither
                    // keeps spinning.
                    mSwipe.finishRefresh()
                    mSwipe.finishLoadMore()
                }

            })
    }
    companion object{
        /**
         * In this code the type is only stored here; the activity passes 1 for approved and 2 for
         * pending.
         */
        fun getInstance(type :Int):UptownListFragment{
            return UptownListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type",type)
                }
            }

        }
    }
}
