/*
 * Runs SMS-code login for a LoginCodeContract.View. getCode asks the server to text a code to a
 * phone, and loginCode sends the phone and code to the login endpoint. Both build a LoginApi
 * service through ApiManager, run it through RxRequest with the view cast to RxFragment, and
 * report back to the view from an HttpObserver success callback.
 */
package com.valmeren.login.logincode

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.login.net.LoginApi
import com.trello.rxlifecycle2.components.support.RxFragment

class LoginCodePresenter(val view: LoginCodeContract.View) : LoginCodeContract.Presenter {

    override fun getCode(phone: String) {
        // The cast throws ClassCastException unless the view is an RxFragment.
        RxRequest.get(ApiManager.create(LoginApi::class.java).getCode(phone), view as RxFragment)
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        view.onCodeSendSuccess()
                        ToastUtils.showShort("短信发送成功,请注意接收！")
                    }
                })
    }

    override fun loginCode(phone: String, code: String) {
        // The phone is stored before the request is sent, so it stays saved even if login fails.
        DataManager.put("user_phone", phone)
        val map = hashMapOf<String, Any?>()
        map["account"] = phone
        map["verificationCode"] = code
        map["loginTypesEnum"] = "SMS"
        RxRequest.get(ApiManager.create(LoginApi::class.java).login(map), view as RxFragment)
                .subscribe(object : HttpObserver<LoginSuccessBean>() {
                    override fun onSuccess(response: BaseResponse<LoginSuccessBean>?) {
                        // loginSuccess still runs when response or resultObj is null, but no token
                        // is saved in that case.
                        response?.resultObj?.let {
                            DataManager.saveToken(it)
                        }
                        view.loginSuccess()
                    }
                })
    }
}
