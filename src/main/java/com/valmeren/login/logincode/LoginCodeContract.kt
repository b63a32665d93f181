/*
 * Pairs a presenter that requests a verification code and then logs in with phone and code with a
 * view notified of each success.
 */
package com.valmeren.login.logincode

import com.valmeren.base.base.BaseView

class LoginCodeContract {

    interface Presenter {

        fun getCode(phone :String)

        fun loginCode( phone :String,code:String)


    }

    interface View : BaseView<Presenter> {

        //发送验证码成功
        fun onCodeSendSuccess()

        //登录成功
        fun loginSuccess()

    }

}
