/*
 * Base fragment for a paged, pull-to-refresh list. getData builds a quick adapter that hands item
 * binding to onConvert, hooks up refresh and load-more on the refresh layout, attaches the adapter
 * to the list and asks for the first page. Subclasses fetch in getNetData, read getCurPage to know
 * which page to request, and pass the results back to addData. The page counter is the only shared
 * state. getData uses view!!, so it must run after the layout is inflated.
 */
package com.valmeren.base.base

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.util.UIHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseListFragment<T> : BaseFragment() {

    /**
     * Starts at 1, and addData treats 1 as a fresh load.
     */
    private var mPage = 1 //第几页
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    val mSwipe: SmartRefreshLayout by lazy {
        requireView().findViewById(R.id.refreshView)
    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    override fun getData() {
        mAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(setItemLayout()) {
            override fun convert(holder: BaseViewHolder, item: T) {
                onConvert(holder, item)
            }
        }
        UIHelper.setEmptyView(mAdapter)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is incremented before the fetch. For example, after two load-mores
                // getCurPage returns 3 and addData appends instead of replacing.
                mPage += 1
                getNetData()
            }
        })

        configAdapter(mAdapter)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        getNetData()
    }

    fun addData(data: MutableList<T>) {
        if (mPage == 1) {
            mAdapter.setNewInstance(data)
        } else {
            mAdapter.addData(data)
        }
        // Both indicators are closed whichever gesture started the request, because addData cannot
        // tell which one did.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishLoadMore(true)
    }

    /**
     * Only resets the counter, whereas refreshData also starts a fetch.
     */
    fun resetPage() {
        mPage = 1;
    }

    fun refreshData() {
        mPage = 1
        getNetData()
    }

    fun getCurPage(): Int {
        return mPage
    }

    abstract fun setItemLayout(): Int
    abstract fun getNetData()
    abstract fun onConvert(holder: BaseViewHolder, item: T)
    abstract fun configAdapter(adapter:BaseQuickAdapter<T, BaseViewHolder>)

}
