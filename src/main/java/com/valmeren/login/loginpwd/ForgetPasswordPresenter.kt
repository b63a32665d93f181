/*
 * Handles the forgot-password and change-password requests for a ForgetPasswordContract.View. Each
 * method builds a LoginApi service through ApiManager and subscribes to the RxRequest result. On
 * success, getCheckCode notifies the view and shows a toast, resetPassword passes the result to
 * ResetPasswordObserver, and changePassword records the password flag.
 */
package com.valmeren.login.loginpwd

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.login.net.LoginApi
import com.trello.rxlifecycle2.components.support.RxFragment

class ForgetPasswordPresenter(val fragment: ForgetPasswordContract.View) : ForgetPasswordContract.Presenter {

    override fun getCheckCode(phone: String) {
        // Unlike the other two calls, this one passes no RxFragment, so the view does not need to
        // be one for this method.
        RxRequest.get(ApiManager.create(LoginApi::class.java).getCode(phone))
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        fragment.onCodeSendSuccess()
                        ToastUtils.showShort("短信发送成功,请注意接收！")
                    }
                })
    }

    override fun resetPassword(phone: String, verifyCode: String, newPwd: String, confirmNewPwd: String) {
        // The cast throws ClassCastException unless the view is an RxFragment.
        RxRequest.get(ApiManager.create(LoginApi::class.java).resetPassword(phone, verifyCode, newPwd, confirmNewPwd), fragment as RxFragment)
                .subscribe(ResetPasswordObserver())
    }

    override fun changePassword(phone: String, verifyCode: String, newPwd: String, confirmNewPwd: String) {
        RxRequest.get(ApiManager.create(LoginApi::class.java).changePassword(verifyCode, newPwd, confirmNewPwd), fragment as RxFragment)
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        // The flag is written only from the success callback, so a failed change
                        // leaves it as it was.
                        DataManager.put("set_login_pwd", true)
                        ToastUtils.showShort("密码修改成功！")
                    }
                })
    }
}
