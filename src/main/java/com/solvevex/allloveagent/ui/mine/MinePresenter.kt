/*
 * Fetches user info and income counts and returns each result to the view through its callback.
 * Both requests bind their lifecycle to the view cast to RxFragment. A view that is not an
 * RxFragment throws ClassCastException.
 */
package com.solvevex.allloveagent.ui.mine

import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.trello.rxlifecycle2.components.support.RxFragment
import com.solvevex.allloveagent.bean.IncomeCountBean
import com.solvevex.allloveagent.net.AppAPi

class MinePresenter(var view:MineContract.View): MineContract.Presenter{
    override fun getUserInfo() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).getUserInfo(),view as RxFragment)
            .subscribe(object :HttpObserver<UserInfoBean>(false){
                override fun onSuccess(response: BaseResponse<UserInfoBean>?) {
                    // A null response or a null resultObj is ignored. Otherwise the user data is
                    // saved through DataManager before the view refreshes, so stored values are
                    // current when the view updates.
                    response?.resultObj?.let {
                        DataManager.saveUserData(it)
                        view.refreshUserInfo(it)
                    }
                }
            })
    }

    override fun refreshIncomeData() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).myIncomeCount(),view as RxFragment)
            .subscribe(object :HttpObserver<IncomeCountBean>(false){
                override fun onSuccess(response: BaseResponse<IncomeCountBean>?) {
                    // Only a non-null income bean reaches the view. If either the response or its
                    // resultObj is null, the view is not called.
                    response?.let {res->res.resultObj?.let {bean-> view.incomeDataCallBack(bean)  }
                    }
                }

            })
    }

}
