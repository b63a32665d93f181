/*
 * Shows bottom-anchored dialogs with the details of one settlement application: one for a remitted
 * application and one for a refused one. Each method inflates its layout through UIHelper, wires
 * the close icon to dismiss, and looks up the dialog's views. It then fetches the detail by
 * application number through AppAPi and fills the views only in the response callback. The view is
 * cast to RxFragment both for the context and for the request, so the view passed in must be an
 * RxFragment. Which account rows are shown depends on the application's applyType: BC, WX or ALI.
 */
package com.solvevex.allloveagent.ui.settle.record

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.util.UIHelper
import com.trello.rxlifecycle2.components.support.RxFragment
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.SettleDetailBean
import com.solvevex.allloveagent.net.AppAPi

/**
 * Keeps no state beyond the view, so each call builds a fresh dialog and sends a fresh request.
 */
class SettleListPresenter(val view: SettleListContract.View) : SettleListContract.Presenter {

    /**
     * Views are written only inside onSuccess, so they keep their layout contents until the detail
     * arrives, and this method writes nothing to them if no success callback comes.
     */
    override fun showRemitInfoDialog(applyNo: String) {
        val mDialog =
            UIHelper.getAlertDialog((view as RxFragment).requireContext(), R.layout.dialog_remit_info, Gravity.BOTTOM)

        // If the window or its decorView is null, the whole block is skipped: no close handler is
        // set and no request is sent.
        mDialog.window?.decorView?.apply {
            findViewById<ImageView>(R.id.ivX).setOnClickListener {
                mDialog.dismiss()
            }
            val tvMoney = findViewById<TextView>(R.id.tvMoney)
            val tvRemitMoney = findViewById<TextView>(R.id.tvRemitMoney)
            val tvServiceMoney = findViewById<TextView>(R.id.tvServiceMoney)
            val tvName = findViewById<TextView>(R.id.tvName)
            val tvAccount = findViewById<TextView>(R.id.tvAccount)
            val tvBank = findViewById<TextView>(R.id.tvBank)
            val ivCertificate = findViewById<ImageView>(R.id.ivCertificate)
            val tvCreateTime = findViewById<TextView>(R.id.tvCreateTime)
            val tvGrantTime = findViewById<TextView>(R.id.tvGrantTime)
            val tvConfirmTime = findViewById<TextView>(R.id.tvConfirmTime)
            // A new API proxy is created through ApiManager.create on every call.
            val observable = ApiManager.create(AppAPi::class.java).getSettleDetail(applyNo)
            RxRequest.get(observable, (view as RxFragment)).subscribe(object : HttpObserver<SettleDetailBean>() {
                override fun onSuccess(t: BaseResponse<SettleDetailBean>?) {
                    // A null response or a null resultObj leaves every field as inflated.
                    t?.resultObj?.apply {
                        // With a null amount, the safe call yields null, and the string template
                        // then prints it as the text null after the currency sign.
                        tvMoney.text = "提交金额：¥${money?.format2Double()}"
                        tvRemitMoney.text = "打款金额：¥${arrivalMoney?.format2Double()}"
                        tvServiceMoney.text = "手续费：¥${commissionMoney?.format2Double()}"
                        tvCreateTime.text = "提交时间：${createTime}"
                        tvGrantTime.text = "打款时间：${dealTime}"
                        // The confirmation row is cleared to empty text rather than hidden when
                        // comfirmTime is null or empty, so the view keeps its place in the layout.
                        tvConfirmTime.text = if (comfirmTime.isNullOrEmpty()) "" else "确认时间：${comfirmTime}"
                        ivCertificate.loadRoundImage(dealCertificate)

                        // An applyType other than BC, WX or ALI leaves the name, account and bank
                        // views as the layout defines them.
                        when (applyType) {
                            "BC" -> {
                                tvName.text = "持卡人姓名：${accountBcUser}"
                                tvAccount.text = "银行卡号：${accountBcNum}"
                                tvBank.text = "收款银行：${accountBcKaihuhang} ${accountBcZhihang}"
                            }
                            "WX" -> {
                                // The WeChat case shows only a fixed label and hides both the
                                // account row and the bank row.
                                tvName.text = "微信提现"
                                tvAccount.GONE()
                                tvBank.GONE()
                            }
                            "ALI" -> {
                                // The ALI case puts the Ali user and account number under the same
                                // labels as the bank-card rows and hides the bank row.
                                tvName.text = "持卡人姓名：${accountAliUser}"
                                tvAccount.text = "银行卡号：${accountAliNum}"
                                tvBank.GONE()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Follows the same flow as showRemitInfoDialog on the refusal layout. It shows the refusal
     * notes and updateTime as the refusal time, where the remit dialog shows the certificate,
     * payout and confirmation times.
     */
    override fun showRemiRefuseDialog(applyNo: String) {
        val mDialog =
            UIHelper.getAlertDialog(
                (view as RxFragment).requireContext(),
                R.layout.dialog_remit_refuse_info,
                Gravity.BOTTOM
            )

        mDialog.window?.decorView?.apply {
            findViewById<ImageView>(R.id.ivX).setOnClickListener {
                mDialog.dismiss()
            }
            val tvMoney = findViewById<TextView>(R.id.tvMoney)
            val tvRemitMoney = findViewById<TextView>(R.id.tvRemitMoney)
            val tvServiceMoney = findViewById<TextView>(R.id.tvServiceMoney)
            val tvName = findViewById<TextView>(R.id.tvName)
            val tvAccount = findViewById<TextView>(R.id.tvAccount)
            val tvBank = findViewById<TextView>(R.id.tvBank)
            val tvReason = findViewById<TextView>(R.id.tvReason)
            val tvCreateTime = findViewById<TextView>(R.id.tvCreateTime)
            val tvRefuseTime = findViewById<TextView>(R.id.tvRefuseTime)
            val observable = ApiManager.create(AppAPi::class.java).getSettleDetail(applyNo)
            RxRequest.get(observable, (view as RxFragment)).subscribe(object : HttpObserver<SettleDetailBean>() {
                override fun onSuccess(t: BaseResponse<SettleDetailBean>?) {
                    t?.resultObj?.apply {
                        tvMoney.text = "提交金额：¥${money?.format2Double()}"
                        tvRemitMoney.text = "打款金额：¥${arrivalMoney?.format2Double()}"
                        tvServiceMoney.text = "手续费：¥${commissionMoney?.format2Double()}"
                        // Because dealNotes is wrapped in a template, a null value shows as the
                        // text null rather than as blank.
                        tvReason.text = "${dealNotes}"
                        tvCreateTime.text = "提交时间：${createTime}"
                        tvRefuseTime.text = "拒绝打款时间：${updateTime}"

                        // Here BC and ALI make their account rows VISIBLE before filling them,
                        // while WX sets only the name.
                        when (applyType) {
                            "BC" -> {
                                tvName.text = "持卡人姓名：${accountBcUser}"
                                tvAccount.VISIBLE()
                                tvAccount.text = "银行卡号：${accountBcNum}"
                                tvBank.VISIBLE()
                                tvBank.text = "收款银行：${accountBcKaihuhang} ${accountBcZhihang}"
                            }
                            "WX" -> {
                                tvName.text = "微信提现"
                            }
                            "ALI" -> {
                                tvName.text = "持卡人姓名：${accountAliUser}"
                                tvAccount.VISIBLE()
                                tvAccount.text = "银行卡号：${accountAliNum}"
                            }
                        }
                    }
                }
            })
        }
    }
}
