/*
 * Opens the user agreement, privacy policy or account-cancellation page in the web activity, using
 * HTML bodies fetched from the server and held in memory. When nothing is cached yet, queryHtml
 * stores the result and calls toWebPage again with the same type, so the page opens once the
 * request succeeds.
 */
package com.valmeren.base.util

import android.os.Bundle

import com.valmeren.base.R
import com.valmeren.base.base.AppContext
import com.valmeren.base.base.BaseAppContext
import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

object HtmlContent {
    private var mHtmlBodyInfo: HtmlBodyInfo? = null

    fun getHtmlBody() = mHtmlBodyInfo

    /**
     * type is compared with localized string resources; a type matching none of the three does
     * nothing.
     */
    fun toWebPage(type: String) {
        if (mHtmlBodyInfo != null) {
            when (type) {
                BaseAppContext.context?.getString(R.string.user_agreement) -> jumpToWeb(type, mHtmlBodyInfo?.userAgreement!!)
                BaseAppContext.context?.getString(R.string.privacy_policy) -> jumpToWeb(type, mHtmlBodyInfo?.privacyPolicy!!)
                BaseAppContext.context?.getString(R.string.log_out_account) -> jumpToWeb(type, mHtmlBodyInfo?.unsubscribe!!)
            }
        } else {
            queryHtml(type)
        }
    }

    /**
     * Initializes the router before jumping, and passes title and body as Bundle extras to the
     * route.
     */
    private fun jumpToWeb(title: String, body: String) {
       AppContext.initArouter()
        RouteUtil.jump("/base/webActivity", Bundle().apply {
            putString("title", title)
            putString("body", body)
        })
    }


    /**
     * A null response or resultObj leaves nothing cached and opens no page, so the next toWebPage
     * call queries again.
     */
    private fun queryHtml(type: String) {
        RxRequest.get(ApiManager.create(BaseApi::class.java).queryAppHtmlBody())
                .subscribe(object :HttpObserver<HtmlBodyInfo>(){
                    override fun onSuccess(response: BaseResponse<HtmlBodyInfo>?) {
                        response?.let {
                            response.resultObj?.let {
                                mHtmlBodyInfo=it
                                toWebPage(type)
                            }
                        }
                    }
                })
    }
}
