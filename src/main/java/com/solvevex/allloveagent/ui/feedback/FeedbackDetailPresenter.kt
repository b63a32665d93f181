/*
 * Loads one feedback entry by id through AppAPi and passes it to the view, tying the request to
 * the view as an RxAppCompatActivity.
 */
package com.solvevex.allloveagent.ui.feedback

import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.solvevex.allloveagent.bean.FeedbackInfo
import com.solvevex.allloveagent.net.AppAPi

class FeedbackDetailPresenter (val view : FeedbackDetailContract.View) : FeedbackDetailContract.Presenter {


    override fun initData(id: String) {
        // The `as` cast throws ClassCastException if the view is not an RxAppCompatActivity.
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).queryFeedbackDetail(
                id
            ), view as RxAppCompatActivity
        ).subscribe(object : HttpObserver<FeedbackInfo.DataBean>() {
            override fun onSuccess(response: BaseResponse<FeedbackInfo.DataBean>?) {
                // A null response or null resultObj leaves the view untouched, and failures go to
                // HttpObserver's own handling because only onSuccess is overridden.
                response?.resultObj?.let {
                    view.setData(it)
                }
            }

        })
    }

}
