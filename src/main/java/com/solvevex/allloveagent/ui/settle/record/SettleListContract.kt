/*
 * Pairs the settlement list view with a presenter that opens remittance-info or refusal dialogs
 * for an application number.
 */
package com.solvevex.allloveagent.ui.settle.record

import com.valmeren.base.base.BaseView

interface SettleListContract {
    interface View : BaseView<Presenter> {

    }

    interface Presenter {
        fun showRemitInfoDialog(applyNo: String)

        fun showRemiRefuseDialog(applyNo: String)
    }
}
