/*
 * Open, mutable holder whose nullable fields start null except register, which starts false;
 * userDetail may carry a full UserInfoBean.
 */
package com.valmeren.base.bean

open class WechatUserInfo {
    var openId: String? = null
    var username: String? = null
    var portrait: String? = null
    var unionId: String? = null
    var register: Boolean? = false
    var userDetail: UserInfoBean? = null
}
