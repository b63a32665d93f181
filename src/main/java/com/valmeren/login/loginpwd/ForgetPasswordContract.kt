/*
 * Declares the forgot-password contract: the view learns when a code was sent, and the presenter
 * requests codes and resets or changes the password.
 */
package com.valmeren.login.loginpwd

import com.valmeren.base.base.BaseView

interface ForgetPasswordContract {
    interface View : BaseView<Presenter> {
        fun onCodeSendSuccess()
    }

    interface Presenter {
        fun getCheckCode(phone: String)
        fun resetPassword(phone: String, verifyCode: String, newPwd: String, confirmNewPwd: String)
        fun changePassword(phone: String, verifyCode: String, newPwd: String, confirmNewPwd: String)
    }
}
