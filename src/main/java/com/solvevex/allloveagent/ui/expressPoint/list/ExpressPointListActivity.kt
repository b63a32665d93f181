/*
 * Lists express points one page at a time, with a total count and a shop-name search in the list
 * header and a confirm dialog for deleting a row. getNetData sends the page from getCurPage along
 * with the search text, then updates the count and appends that page's records. A delete goes
 * through showDeleteHint, whose confirm button calls deleteExpressPoint and, on success, calls
 * refreshData to reload the list. The agent level from DataManager is checked both in
 * configTitleLayout and in onConvert.
 */
package com.solvevex.allloveagent.ui.expressPoint.list

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListActivity
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ExpressPointBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.net.AppAPi

/**
 * Paged list of express points with a search by shop name. Level-1 agents can neither add nor delete
 * entries.
 */
class ExpressPointListActivity :
    BaseListActivity<ExpressPointBean>() {
    /**
     * Both are set in configAdapter and stay null until then; getNetData and its callback read
     * them.
     */
    private var etSearch: EditText? = null
    private var tvHint: TextView? = null
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        val tvAction = appbarBinding.tvAction
        // The same level-1 check hides each row's delete button in onConvert.
        if (DataManager.USER_AGENT_LEVEL() == 1) {
            tvAction.GONE()
        } else {
            tvAction.VISIBLE()
        }
        tvAction.text = "添加"
        tvAction.setOnClickListener { RouteUtil.jump("/mine/addExpressPointActivity") }

    }

    override fun configAdapter(adapter: BaseQuickAdapter<ExpressPointBean, BaseViewHolder>) {
        // The list is passed as parent only for layout params; attachToRoot is false because
        // addHeaderView inserts the view.
        val headerView = layoutInflater.inflate(
            R.layout.layout_header_uptown_list,
            findViewById<ViewGroup>(com.valmeren.base.R.id.rvList),
            false
        )
        adapter.addHeaderView(headerView)
        // Keeps the search box and count visible while the empty view shows.
        adapter.headerWithEmptyEnable = true
        tvHint = headerView.findViewById<TextView>(R.id.tvHint)
        // Shows 0 until the first response replaces it with the server total.
        tvHint?.text = "全部：" + 0
        etSearch = headerView.findViewById<EditText>(R.id.etSearch)
        etSearch?.hint = "请输入店铺名称"
        val btnSearch = headerView.findViewById<AppCompatButton>(R.id.btnSearch)
        ClickUtils.applySingleDebouncing(btnSearch) { refreshData() }

        val tvAdd = headerView.findViewById<TextView>(R.id.tvAdd)
        // Adding is done from the title action, so the header's own add view is hidden.
        tvAdd.GONE()

        // The child click listener below fires only for ids registered here.
        adapter.addChildClickViewIds(R.id.btnDelete)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ExpressPointBean
            if (view.id == R.id.btnDelete) {
                showDeleteHint(item.id!!)
            }
        }
    }

    override fun setItemLayout(): Int {
        return R.layout.item_list_express_point
    }

    override fun onConvert(holder: BaseViewHolder, item: ExpressPointBean) {
        holder.getView<ImageView>(R.id.ivLogo)
            .loadRoundImage(item.pictureUrl, 4)
        // Type 1 gets one label and every other value gets the other. Only the first entry of
        // villageList is named, and a null or empty list shows a placeholder.
        holder.setText(R.id.tvName, item.transferName)
            .setText(R.id.tvType, "代收点类型：" + if (item.type == 1) "快递柜" else "代收点")
            .setText(
                R.id.tvUptown,
                "所属小区：" + (if (item.villageList.isNullOrEmpty()) "无" else item.villageList!![0].villageName)
            )
            .setText(R.id.tvServiceTime, "营业时间：" + item.serviceTime)
            .setText(R.id.tvAddress, "地址：" + item.address + item.detailAddress)
            .setText(R.id.tvCreateTime, "添加时间：" + item.createTime)
            .setGone(R.id.btnDelete, DataManager.USER_AGENT_LEVEL() == 1)
    }

    override fun getNetData() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java)
                .getExpressPointList(
                    getCurPage(),
                    etSearch?.text.toString()
                ), this
        )
            .subscribe(object :
                HttpObserver<PageListBean<ExpressPointBean>>() {
                override fun onSuccess(response: BaseResponse<PageListBean<ExpressPointBean>>?) {
                    // The count falls back to 0 when the response or its resultObj is null.
                    tvHint?.text = "全部：" + (response?.resultObj?.total ?: 0)
                    // Only records are appended, so a null records list leaves the adapter
                    // unchanged.
                    response?.resultObj?.records?.let { addData(it) }
                }

                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    mSwipe?.finishRefresh()
                    mSwipe?.finishLoadMore()
                }
            })
    }

    private fun showDeleteHint(id: String) {
        // Fills the app's common dialog through its window's decorView. The title is hidden, and
        // the cancel button is made visible and only dismisses.
        with(UIHelper.getCommonDialog(this)) {
            window?.decorView?.apply {
                findViewById<View>(R.id.tvTitle).GONE()
                findViewById<TextView>(R.id.tvContent).text = "确定要删除该代收点吗？"
                findViewById<AppCompatButton>(R.id.btnCancel).apply {
                    text = "取消"
                    VISIBLE()
                    setOnClickListener { dismiss() }
                }
                findViewById<AppCompatButton>(R.id.btnOk).apply {
                    text = "确认"
                    setOnClickListener {
                        // Inside apply a plain this is the button, so the activity is named
                        // explicitly for RxRequest.get.
                        RxRequest.get(ApiManager.create(AppAPi::class.java).deleteExpressPoint(id), this@ExpressPointListActivity)
                            .subscribe(object : HttpObserver<Any>() {
                                // The list reloads and the dialog closes only on success. A failed
                                // delete goes to HttpObserver's default onError and leaves the
                                // dialog open.
                                override fun onSuccess(response: BaseResponse<Any>?) {
                                    refreshData()
                                    dismiss()
                                }
                            })
                    }
                }
            }
        }
    }
}
