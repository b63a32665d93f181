/*
 * Contract for the feedback detail screen, in which the presenter loads one entry by id and hands
 * the result to the view.
 */
package com.solvevex.allloveagent.ui.feedback

import com.valmeren.base.base.BasePresenter
import com.valmeren.base.base.BaseView
import com.solvevex.allloveagent.bean.FeedbackInfo

interface FeedbackDetailContract {

    interface View : BaseView<Presenter> {
        fun setData(data: FeedbackInfo.DataBean)
    }

    interface Presenter : BasePresenter {
        fun initData(id: String)
    }

}
