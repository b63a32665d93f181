// 绑定银行卡 (route /mine/bindBankActivity): holder name, card number, bank and branch, mirroring BindAliActivity.
package com.solvevex.allloveagent.ui.security.bind

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_bind_bank.*

/**
 * 绑定银行卡
 *
 */
class BindBankActivity : BaseActivity() {

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_bind_bank)

    // The saved binding is requested first. Its reply arrives later and is written into the fields
    // after the watchers below are attached, so the prefill also re-runs check().
    override fun onInit(savedInstanceState: Bundle?) {
        queryBindBank()
        // One watcher is shared by the three required fields. Only afterTextChanged does work, so
        // the button state follows the final text of each edit.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                check()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        etName.addTextChangedListener(watcher)
        etAccount.addTextChangedListener(watcher)
        // etBankBranch gets no watcher because the branch has no effect on whether commit is
        // enabled.
        etBankName.addTextChangedListener(watcher)

        // Single debouncing drops taps that come quickly after the first, so a double tap sends
        // one bind request rather than two.
        ClickUtils.applySingleDebouncing(btnCommit) {
            bindBank()
        }
    }

    // Runs after every text change. Commit needs a non-empty holder name, card number and bank;
    // the branch is optional.
    fun check() {
        // For example, name "A", card "6222" and an empty bank give false; filling the bank turns
        // it true. Only empty text disables the button, so a space counts as filled.
        btnCommit.isEnabled =
            (etName.text.toString().isNotEmpty() &&
                    etAccount.text.toString().isNotEmpty() &&
                    etBankName.text.toString().isNotEmpty())
    }

    //查询是否绑定
    private fun queryBindBank() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).queryBindBink()
        ).subscribe(object : HttpObserver<UserInfoBean.BindBankBean>(false) {
            override fun onSuccess(response: BaseResponse<UserInfoBean.BindBankBean>?) {
                // With no resultObj the fields stay empty and the button keeps its current state.
                response?.resultObj?.let {
                    etName.setText(it.accountName)
                    etAccount.setText(it.account)
                    etBankName.setText(it.bank)
                    etBankBranch.setText(it.bankBranch)
                    check()
                }
            }
        })
    }

    //绑定银行卡
    private fun bindBank() {
        // All four keys are always sent. An untouched branch goes as the empty text of its field.
        val map = hashMapOf<String, Any>()
        map["accountName"] = etName.text.toString()
        map["account"] = etAccount.text.toString()
        map["bank"] = etBankName.text.toString()
        map["bankBranch"] = etBankBranch.text.toString()

        RxRequest.get(
            ApiManager.create(AppAPi::class.java).bindBink(map)
        ).subscribe(object : HttpObserver<Any>(false) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                // The local flag is updated so SecurityActivity and WithdrawActivity show the bound
                // state on resume without another query.
                DataManager.put("IS_BIND_BANK", true)
                showToast("绑定成功")
                // The screen closes only in onSuccess. A failed request leaves it open with the
                // entered values.
                finish()
            }
        })
    }
}
