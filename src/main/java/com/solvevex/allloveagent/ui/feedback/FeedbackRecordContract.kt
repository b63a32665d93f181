/*
 * Defines the two sides of the feedback-record screen: the View shows, appends or clears records
 * and exposes its page, and the Presenter loads the first page or further pages.
 */
package com.solvevex.allloveagent.ui.feedback

import com.valmeren.base.base.BasePresenter
import com.valmeren.base.base.BaseView
import com.solvevex.allloveagent.bean.FeedbackInfo

interface FeedbackRecordContract {
    interface View :BaseView<Presenter>{

        fun setData(data: MutableList<FeedbackInfo.DataBean>)

        /**
         * The presenter reads this page and sends it as the requested page.
         */
        val page : Int

        fun setEmptyData()

        fun setErrorEmptyData()

        fun setEnableRefresh(enable: Boolean)

        fun setEnableLoadMore(enable: Boolean)

        fun loadMoreDataSuccess(data: ArrayList<FeedbackInfo.DataBean>)

        fun loadMoreDataFail()

        fun finishRefreshLoadMore()
    }

    interface Presenter:BasePresenter{
        fun initData()

        fun loadMordData()

    }
}
