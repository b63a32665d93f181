/*
 * Same paged, pull-to-refresh list flow as the single-type list base, but for items that carry
 * their own view type. Here the subclass supplies a ready multi-item adapter through setAdapter
 * instead of an item layout. getData stores that adapter, hooks up refresh and load-more, attaches
 * it to the list and fetches the first page. Subclasses return results through addData, and mPage
 * decides whether those results replace the list or extend it.
 */
package com.valmeren.base.base

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.util.UIHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseMultiListFragment<T : MultiItemEntity> : BaseFragment() {


    lateinit var mAdapter: BaseMultiItemQuickAdapter<T, BaseViewHolder>
    private var mPage = 1 //第几页
    val mSwipe: SmartRefreshLayout by lazy {
        requireView().findViewById(R.id.refreshView)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    fun getCurPage(): Int {
        return mPage
    }

    /**
     * Called from getData, and the returned adapter becomes mAdapter, the same one that
     * configAdapter receives and addData fills.
     */
    abstract fun setAdapter(): BaseMultiItemQuickAdapter<T, BaseViewHolder>

    override fun getData() {
        mAdapter = setAdapter()
        UIHelper.setEmptyView(mAdapter)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before getNetData runs, so the subclass reads the new number
                // through getCurPage.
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
        // Closes both the refresh and the load-more indicator, since either gesture may have led
        // to this call.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishLoadMore(true)
    }

    /**
     * 重置curPage，适用于刷新时调用
     */
    fun resetPage() {
        mPage = 1;
    }

    fun refreshData() {
        mPage = 1
        getNetData()
    }

    abstract fun getNetData()
    abstract fun onConvert(holder: BaseViewHolder, item: T)

    abstract fun configAdapter(adapter: BaseMultiItemQuickAdapter<T, BaseViewHolder>)
}
