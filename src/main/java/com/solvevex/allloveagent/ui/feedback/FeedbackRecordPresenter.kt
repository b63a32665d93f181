/*
 * Fetches pages of feedback records through queryFeedbackRecord and sends the view's current page
 * as currentPage. initData handles a fresh list: an empty result goes to setEmptyData and a
 * non-empty one to setData. loadMordData handles appending: it always ends the refresh and
 * load-more indicators, passes any records to loadMoreDataSuccess, and on error rolls the page
 * back and shows the message. Both requests are bound to the activity through RxRequest.get, and
 * the view must set its page before either call.
 */
package com.solvevex.allloveagent.ui.feedback

import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showCenterToast
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.solvevex.allloveagent.bean.FeedbackInfo
import com.solvevex.allloveagent.net.AppAPi
import io.reactivex.Observable

class FeedbackRecordPresenter(val view: FeedbackRecordContract.View) :FeedbackRecordContract.Presenter {


    override fun initData() {
        val map = HashMap<String, Any>()
        // The page is read at call time, so whatever value the view holds now decides which page
        // is fetched.
        map["currentPage"] = view.page
        val observable: Observable<BaseResponse<FeedbackInfo>> = ApiManager.create(AppAPi::class.java)
                .queryFeedbackRecord(map)
        // The request is tied to the view, which is cast to an activity; a view of any other type
        // throws here.
        RxRequest.get(observable, view as RxAppCompatActivity)
                .subscribe(object : HttpObserver<FeedbackInfo>() {
                    override fun onSuccess(response: BaseResponse<FeedbackInfo>?) {
                        // If the response, resultObj or records is null, nothing is called and the
                        // view stays as it was.
                        response?.resultObj?.records?.let {data->
                            if (data.isEmpty()){
                                view.setEmptyData()
                            } else {
                                view.setData(data)
                            }
                        }
                    }
                })
    }

    override fun loadMordData() {
        val map = HashMap<String, Any>()
        map["currentPage"] = view.page
        val observable: Observable<BaseResponse<FeedbackInfo>> = ApiManager.create(AppAPi::class.java)
                .queryFeedbackRecord(map)
        RxRequest.get(observable, view as RxAppCompatActivity)
                .subscribe(object : HttpObserver<FeedbackInfo>(false) {
                    override fun onSuccess(response: BaseResponse<FeedbackInfo>?) {
                        // The indicators are finished before the result is handled, and the error
                        // path does the same.
                        view.finishRefreshLoadMore()
                        response?.resultObj?.records?.let {
                            // An empty list is still passed on; the view treats it as the end of
                            // the data.
                            view.loadMoreDataSuccess(it)
                        }
                    }

                    override fun onError(code: String, message: String?) {
                        view.finishRefreshLoadMore()
                        // Rolling back the page means a retry asks for the page that failed.
                        view.loadMoreDataFail()
                        message.showCenterToast()
                    }
                })
    }

}
