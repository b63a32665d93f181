/*
 * Pairs the mine screen's view and presenter: the presenter fetches user info and income counts,
 * and the view receives each result through a callback.
 */
package com.solvevex.allloveagent.ui.mine

import com.valmeren.base.base.BaseView
import com.valmeren.base.bean.UserInfoBean
import com.solvevex.allloveagent.bean.IncomeCountBean

interface MineContract {
    interface View : BaseView<Presenter> {
        fun refreshUserInfo(userInfoBean: UserInfoBean)
        fun incomeDataCallBack(incomeData: IncomeCountBean)
    }

    interface Presenter {
        fun getUserInfo()
        fun refreshIncomeData()
    }
}
