package com.valmeren.login.loginpwd

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.util.EventUtil

/**
 * Answers a password reset (logged out): on success it says so and turns LoginActivity back to the
 * password page (EventBus what 1, page 2), where the new password is used.
 */
class ResetPasswordObserver : HttpObserver<Any>() {
    override fun onSuccess(t: BaseResponse<Any>?) {
        if (t == null) return
        ToastUtils.showShort("密码重置成功！")
        EventUtil.poseEvent(1, 2)
    }
}
