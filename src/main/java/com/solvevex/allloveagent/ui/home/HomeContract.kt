package com.solvevex.allloveagent.ui.home

import com.valmeren.base.base.BaseView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solvevex.allloveagent.bean.BannerBean
import com.solvevex.allloveagent.bean.HomeDataBean

/**
 * Pairs the home screen with its presenter. The presenter requests data and hands each result back
 * through the matching View method.
 */
interface HomeContract {

    interface View : BaseView<Presenter> {
        /**
         * 初始化ui
         */
        fun initUI(bean: HomeDataBean)

        /**
         * 公告
         *
         * @param notices 公告消息
         */
        fun initNotice(notices: List<String>)

        /**
         * 广告
         *
         * @param data 广告
         */
        fun initBanner(data: List<BannerBean>)

        /**
         * 获取刷新view
         */
        fun getRefreshView(): SmartRefreshLayout
    }

    /**
     * Each request reports its result through the View; getNotice is not called on refresh.
     */
    interface Presenter {

        /**
         * 请求用户信息
         */
        fun getUserInfo()

        /**
         * 请求公告
         */
        fun getNotice()

        /**
         * 请求广告
         */
        fun getBanner()

        /**
         * 请求首页数据
         */
        fun getHomeData()
    }
}
