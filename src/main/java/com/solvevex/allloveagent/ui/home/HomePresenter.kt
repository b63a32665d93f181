/*
 * Loads the home screen's data for a HomeContract.View: statistics, the current user and the
 * banners each come from their own request built through ApiManager and RxRequest and bound to the
 * view's lifecycle, while the notice list is handed straight to the view. Every network callback,
 * on success or on error, calls finishRefresh on the view's refresh widget, so a pull-to-refresh
 * that starts several of these requests stops its indicator when the first one returns.
 */
package com.solvevex.allloveagent.ui.home

import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.trello.rxlifecycle2.components.support.RxFragment
import com.solvevex.allloveagent.bean.BannerBean
import com.solvevex.allloveagent.bean.HomeDataBean
import com.solvevex.allloveagent.net.AppAPi

class HomePresenter(view: HomeContract.View):HomeContract.Presenter {
    var view: HomeContract.View = view
    override fun getHomeData() {
        // The view is cast to RxFragment for lifecycle binding, so a view that is not an
        // RxFragment throws ClassCastException here and in the other two requests.
        RxRequest.get(
            ApiManager.create(AppAPi::class.java)
                .homeStatistic(), (view as RxFragment)
        )
            .subscribe(object : HttpObserver<HomeDataBean>(false) {
                override fun onSuccess(response: BaseResponse<HomeDataBean>?) {
                    view.getRefreshView()?.finishRefresh()
                    // The UI is only built when the response carries a resultObj; otherwise the
                    // view keeps what it showed before.
                    response?.resultObj?.let { view.initUI(it) }
                }

                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    view.getRefreshView()?.finishRefresh()
                }
            })
    }

    override fun getUserInfo() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).getUserInfo(), view as RxFragment)
            .subscribe(object :HttpObserver<UserInfoBean>(false){
                override fun onSuccess(response: BaseResponse<UserInfoBean>?) {
                    view.getRefreshView()?.finishRefresh()
                    response?.resultObj?.run {
                        // User info is stored through DataManager and is not passed to the view.
                        DataManager.saveUserData(this)
                    }
                }

                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    view.getRefreshView()?.finishRefresh()
                }
            })
    }

    override fun getNotice() {
        // No request is made here and the refresh widget is not touched.
        view.initNotice(
            mutableListOf("阿萨阿萨达阿萨阿萨阿萨阿萨", "阿萨阿萨阿萨阿萨阿萨阿萨阿萨达")
        )
    }

    override fun getBanner() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).getBanner(3),view as RxFragment)
            .subscribe(object : HttpObserver<List<BannerBean>>(){
                override fun onSuccess(response: BaseResponse<List<BannerBean>>?) {
                    view.getRefreshView()?.finishRefresh()
                    response?.resultObj?.run {
                        view.initBanner(this)
                    }
                }

                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    view.getRefreshView()?.finishRefresh()
                    // On error the view still gets an empty banner list.
                    view.initBanner(ArrayList())
                }
            })
    }
}
