/*
 * Shows the user's feedback records as a paged list, with pull-to-refresh and load-more, and
 * leaves the network work to a presenter. The activity owns the current page number, and the
 * presenter reads it when it builds each request. Refresh resets the page to 1 and calls initData;
 * load-more raises the page first and then calls loadMordData. A failed or empty load-more lowers
 * the page again. Results come back through the View callbacks: setData replaces the list,
 * loadMoreDataSuccess appends to it, and the empty and error setters clear the adapter and show a
 * message. Tapping a row routes to a detail screen and passes the record's problemId.
 */
package com.solvevex.allloveagent.ui.feedback

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.top_fun.showCenterToast
import com.valmeren.base.util.UIHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.FeedbackInfo

class FeedbackRecordActivity : BaseActivity() ,FeedbackRecordContract.View{


    /**
     * The presenter reads this page on every request, and only this activity changes it; 1 is the
     * first page.
     */
    override var page: Int = 1
        private set
    /**
     * This holds the same list object that setData hands to the adapter. Appending to it and then
     * notifying the adapter is how later pages show up.
     */
    private var recordList: MutableList<FeedbackInfo.DataBean>? = null
    /**
     * The presenter casts this view to RxAppCompatActivity before each request, so the activity
     * must remain one.
     */
    override var presenter: FeedbackRecordContract.Presenter= FeedbackRecordPresenter(this)

    private var mAdapter: RecordAdapter? = null
    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.layout_mine_data_list, true)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recycler_view_list).layoutManager = LinearLayoutManager(baseContext)
        mAdapter = RecordAdapter()
        findViewById<RecyclerView>(R.id.recycler_view_list).adapter = mAdapter

        // The first load runs with page still at 1.
        presenter.initData()

        setEnableRefresh(true)
        mSwipe?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The page is reset before calling initData, because the presenter reads it to
                // build the request.
                page = 1
                presenter.initData()
                // The refresh indicator stops right away; the list is replaced later, when setData
                // or setEmptyData is called.
                refreshLayout.finishRefresh()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request so the presenter asks for the next one. If
                // that page fails or comes back empty, loadMoreDataFail lowers it again, for
                // example from 3 back to 2.
                page++
                presenter.loadMordData()
            }
        })
    }

    override fun setData(data: MutableList<FeedbackInfo.DataBean>) {
        this.recordList = data
        // Load-more stays on only while the first page has rows.
        mSwipe?.setEnableLoadMore(data.size > 0)
        mAdapter?.setNewInstance(recordList)
        // The listener is set again on every setData. It indexes into data, the same list that
        // later pages are added to, so positions beyond the first page still resolve.
        mAdapter?.setOnItemClickListener{adapter, view, position ->
            ARouter.getInstance().build("/mine/feedbackDetail")
                    .withString("problemId",data[position].problemId)
                    .navigation()
        }
    }

    override fun loadMoreDataSuccess(data: ArrayList<FeedbackInfo.DataBean>) {
         // An empty page means there are no more records.
         if (data.size > 0){
             recordList?.addAll(data)
             mAdapter?.notifyDataSetChanged()
         }else{
             "没有数据了".showCenterToast()
             // After the no-more-data toast, the page is rolled back so that the next load-more
             // asks for the same page again.
             loadMoreDataFail()
         }
    }

    // Undo the page increment made when loading more
    override fun loadMoreDataFail() {
        // This guard keeps the page at 1 or higher.
        if (page > 1)page--
    }

    override fun finishRefreshLoadMore() {
        // Both indicators are finished because this one callback ends whichever gesture is
        // running.
        mSwipe?.finishRefresh();mSwipe?.finishLoadMore()
    }

    override fun setEmptyData() {
        mAdapter?.let {
            // Clearing the data lets the empty view appear with a no-content message.
            it.data.clear()
            UIHelper.setEmptyView(it, "没有内容")
            it.notifyDataSetChanged()
        }
    }

    override fun setErrorEmptyData() {
        mAdapter?.let {
            it.data.clear()
            // This is the same clearing as setEmptyData, but with a no-network message.
            UIHelper.setEmptyView(it, "没有网络")
            it.notifyDataSetChanged()
        }
    }

    override fun setEnableRefresh(enable: Boolean) {
        mSwipe?.setEnableRefresh(enable)
    }

    override fun setEnableLoadMore(enable: Boolean) {
        mSwipe?.setEnableLoadMore(enable)
    }
}
