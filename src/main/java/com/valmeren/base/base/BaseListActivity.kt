/*
 * Paged list screen built on BaseActivity, using activity_base_list with its rvList RecyclerView.
 * onInit builds an adapter that hands each row to onConvert, lets the subclass configure it, and
 * attaches it. It also wires pull-to-refresh and load-more, then calls getNetData for the first
 * page. The subclass fetches the page given by mPage and passes results to addData, which either
 * replaces or appends rows and ends the matching refresh or load-more animation.
 */
package com.valmeren.base.base

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.util.UIHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseListActivity<T> : BaseActivity() {

    private lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    /**
     * 1-based page counter; page 1 means the adapter's rows are replaced rather than appended.
     */
    var mPage = 1

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_base_list)
    }


    override fun onInit(savedInstanceState: Bundle?) {
        // setItemLayout is called here, while onInit runs, so it must already be able to return
        // the item layout id.
        mAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(setItemLayout()){
            override fun convert(holder: BaseViewHolder, item: T) {
                this@BaseListActivity.onConvert(holder,item)
            }
        }
        // The empty view is set before the first fetch, so it shows until data arrives.
        UIHelper.setEmptyView(mAdapter)
        setRefreshEnable(true)
        mSwipe?.setEnableLoadMore(true)
        val refreshLoadMoreListener = object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before fetching, so getNetData reads the next page number
                // from mPage or getCurPage().
                mPage++
                getNetData()
            }

        }
        mSwipe?.setOnRefreshLoadMoreListener(refreshLoadMoreListener)
        // The subclass configures the adapter before it is attached and before the first fetch.
        configAdapter(mAdapter)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.adapter=mAdapter
        getNetData()
    }

    //设置布局id
    abstract fun setItemLayout():Int

    abstract fun onConvert(holder: BaseViewHolder, item: T)

    abstract fun getNetData()

    /**
     * 为子类外抛一层adapter，供其配置特殊效果
     * @param adapter
     */
    abstract fun configAdapter(adapter: BaseQuickAdapter<T, BaseViewHolder>)


    fun addData(data: List<T>) {
        // Example: a refresh sets mPage to 1 and the rows are replaced; after two load-mores mPage
        // is 3 and the new rows are appended.
        if (mPage == 1) {
            mAdapter.setNewInstance(data.toMutableList())
            findViewById<SmartRefreshLayout>(R.id.swipe)?.finishRefresh(true)
        } else {
            mAdapter.addData(data)
            findViewById<SmartRefreshLayout>(R.id.swipe)?.finishLoadMore(true)
        }
    }

    fun getCurPage() = mPage

    /**
     * Unlike refreshData, this only resets the counter and does not fetch.
     */
    fun resetPage() {
        mPage = 1
    }

    fun refreshData() {
        mPage = 1
        getNetData()
    }
}
