/*
 * Runs the withdrawal screen. Each onResume fetches the withdrawal config, stores it in
 * mWithdrawConfigBean and rebuilds the balance, rule text, amount filters and a three-row list of
 * payout channels. The user picks a bound channel, which sets mCurPos, and types an amount;
 * check() enables the commit button only when both are present. Commit checks the minimum amount,
 * whether withdrawal is enabled and whether a payment password is set, then opens a password
 * dialog. A complete password sends the withdrawal request, and the reply opens the success
 * screen, the login screen or a retry prompt.
 */
package com.solvevex.allloveagent.ui.withdraw

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.loadNormalImage
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.base.widget.CashierInputFilter
import com.valmeren.base.widget.PasswordInputView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.WithdrawConfigBean
import com.solvevex.allloveagent.bean.WithdrawTypeBean
import com.solvevex.allloveagent.net.AppAPi

import java.util.HashMap

class WithdrawActivity : BaseActivity() {

    /**
     * Index of the selected channel row, or -1 for none. It is set only by tapping a bound row.
     * Because initRv always builds rows in the same order, the index still points at the same
     * channel after a resume rebuilds the adapter.
     */
    private var mCurPos = -1
    private var mAdapter: BaseQuickAdapter<WithdrawTypeBean, BaseViewHolder>? = null
    /**
     * Null until the first successful config response, then replaced by each later one; the commit
     * check and the password dialog read their limits and commission from it.
     */
    private var mWithdrawConfigBean: WithdrawConfigBean? = null

    /**
     * Turns the title bar action into a link to the wallet record screen.
     */
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvAction.VISIBLE()
        appbarBinding.tvAction.text = "记录"
        appbarBinding.tvAction.setOnClickListener {
            RouteUtil.jump("/mine/walletRecordActivity")
        }
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_withdraw)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Re-runs check() after every edit, so the commit button follows the amount field.
        findViewById<EditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //Do nothing
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                check()
            }
        })
        // Defers the keyboard request by 200 ms so it runs after onInit has returned rather than
        // during setup.
        findViewById<EditText>(R.id.etAmount).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.etAmount))
        }, 200)

        // Debouncing drops rapid repeat taps. The checks run in order: minimum amount, enabled
        // flag, password set. For example, with minApply 100 an entry of 50 only shows the
        // minimum-amount toast and never reaches the password dialog.
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCommit)) {
            if (mWithdrawConfigBean != null && findViewById<EditText>(R.id.etAmount).text.toString().toDouble() < mWithdrawConfigBean!!.minApply) {
                showToast("提现最小金额为${mWithdrawConfigBean?.minApply?.format2Double()}")
            } else {
                if (!mWithdrawConfigBean!!.enable) {
                    showCloseWithdrawHint()
                } else {
                    if (DataManager.IS_SET_PAYMENT_PWD()) {
                        showInputPasswordDialog(findViewById<EditText>(R.id.etAmount).text.toString().toDouble())
                    } else {
                        noPasswordHint()
                    }
                }
            }
        }
    }

    /**
     * Fetching here rather than in onInit means that returning from a bind screen reloads the
     * config, so bind states and the balance shown are current.
     */
    override fun onResume() {
        super.onResume()
        getWithdrawConfig()
    }

    /**
     * Commit is enabled only when a channel is selected and the amount text is non-empty. It is
     * called from the amount watcher and after every row tap.
     */
    private fun check() {
        findViewById<AppCompatButton>(R.id.btnCommit).isEnabled = mCurPos != -1 && findViewById<EditText>(R.id.etAmount).text.toString().isNotEmpty()
    }

    /**
     * Fills the screen from one config response. Assigning filters replaces the whole array, so
     * repeated resumes do not pile up filters; LengthFilter(10) caps the entry at 10 characters.
     */
    private fun initUI(bean: WithdrawConfigBean) {
        findViewById<TextView>(R.id.tvMoney).text = bean.amount?.format2Double().toString()
        findViewById<TextView>(R.id.tvRule).text = bean.desc.toString()
        findViewById<EditText>(R.id.etAmount).filters = arrayOf<InputFilter>(CashierInputFilter(2), InputFilter.LengthFilter(10))
        // Copies the full balance into the amount field and puts the cursor at the end. setText
        // fires the watcher, so check() runs as well.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.tvTakeAll)) {
            findViewById<EditText>(R.id.etAmount).setText(bean.amount?.format2Double().toString())
            findViewById<EditText>(R.id.etAmount).setSelection(findViewById<EditText>(R.id.etAmount).text.toString().length)
        }
        // type: 2 = bank card, 1 = Alipay, 0 = WeChat
        val types = mutableListOf(*arrayOf(
            WithdrawTypeBean(2, bean.bindBank, R.mipmap.ic_withdraw_type_bank, "银行卡", if (bean.bankName.isNullOrEmpty()) "" else "${bean.bankName} (${bean.bankAccount})"),
            WithdrawTypeBean(1, bean.bindAli, R.mipmap.ic_withdraw_alipay, "支付宝", ""),
            WithdrawTypeBean(0, bean.bindWX, R.mipmap.ic_withdraw_wechat, "微信", "")))
        // Row positions follow this list: bank card 0, Alipay 1, WeChat 2. mCurPos indexes into
        // it, and the password dialog reads the channel type back through it.
        initRv(types)
    }

    private fun initRv(list: MutableList<WithdrawTypeBean>) {
        // A row shows its checkbox only when the channel is bound and its status label only when
        // it is not. The box is ticked when the row's layout position equals mCurPos.
        mAdapter = object : BaseQuickAdapter<WithdrawTypeBean, BaseViewHolder>(R.layout.item_list_withdraw_pay_type) {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun convert(holder: BaseViewHolder, item: WithdrawTypeBean) {
                holder.getView<ImageView>(R.id.ivLogo).loadNormalImage(item.logoRes)
                holder
                    .setText(R.id.tvTitle, item.name)
                    .setText(R.id.tvDesc, item.desc)
                    .getView<CheckBox>(R.id.cb)
                    .isChecked = mCurPos == holder.layoutPosition
                holder.setGone(R.id.cb, !item.bind)
                holder.setGone(R.id.tvStatus,item.bind)
            }
        }.apply {
            setNewInstance(list)
            // Tapping a bound row selects it, and notifyDataSetChanged redraws every row so the
            // previous tick clears. Tapping an unbound row opens that channel's bind screen and
            // leaves the selection unchanged.
            setOnItemClickListener { _, _, position ->
                val data = getItem(position)
                if (data.bind) {
                    mCurPos = position
                    notifyDataSetChanged()
                } else {
                    when (data.type) {
                        2 -> {
                            //银行卡
                            RouteUtil.jump("/mine/bindBankActivity")
                        }
                        1 -> {
                            //支付宝
                            RouteUtil.jump("/mine/bindAliActivity")
                        }
                        0 -> {
                            //微信
                            RouteUtil.jump("/mine/bindWechatActivity")
                        }
                    }
                }
                check()
            }
        }
        findViewById<RecyclerView>(R.id.rvPayType).adapter = mAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun showInputPasswordDialog(money: Double) {
        val dialog = UIHelper.getAlertDialog(this, R.layout.layout_dialog_input_password)
        dialog.window?.decorView?.apply {
            findViewById<ImageView>(R.id.ivX).setOnClickListener {
                dialog.dismiss()
            }
            findViewById<TextView>(R.id.tvMoney).text = money.format2Double()
            findViewById<TextView>(R.id.tvCommissionFee).text = "¥${(mWithdrawConfigBean?.commisson!! / 100 * money).format2Double()}"
            findViewById<TextView>(R.id.tvCommissionScale).text = "${mWithdrawConfigBean?.commisson?.format2Double()}%(最低提现${mWithdrawConfigBean?.minApply?.format2Double()}元)"
            val passwordInput = findViewById<PasswordInputView>(R.id.pwdInput)
            passwordInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (passwordInput.text != null && passwordInput.text!!.length == passwordInput.passwordLength) {
                        withdraw(money, mAdapter!!.getItem(mCurPos).type, passwordInput.text.toString())
                        dialog.dismiss()
                    }
                }

            })
            passwordInput.postDelayed({
                KeyboardUtils.showSoftInput(passwordInput)
            }, 200)
        }
    }

    /**
     * A response without resultObj leaves the previous config and UI as they were.
     */
    private fun getWithdrawConfig() {
        RxRequest
            .get(ApiManager.create(AppAPi::class.java).withdrawConfig(), this)
            .subscribe(object : HttpObserver<WithdrawConfigBean>() {
                override fun onSuccess(response: BaseResponse<WithdrawConfigBean>?) {
                    val resultObj = response?.resultObj
                    if (resultObj != null) {
                        mWithdrawConfigBean = resultObj
                        initUI(resultObj)
                    }
                }

            })
    }

    /**
     * The request body holds the amount, the password as payCode, and a channel code mapped from
     * the row type: 0 to WX, 1 to ALI, 2 to BC, anything else to an empty string. Users at agent
     * level 3 use the stockholder endpoint; all other levels use the agent endpoint.
     */
    private fun withdraw(amount: Double, cashType: Int, password: String) {
        val map = HashMap<String, Any>()
        map["amount"] = amount
        map["payCode"] = password
        map["withdrawChannel"] = when (cashType) {
            0 -> {
                "WX"
            }
            1 -> {
                "ALI"
            }
            2 -> {
                "BC"
            }
            else -> {
                ""
            }
        }
        //判断当前用户等级
        val observable = if (DataManager.USER_AGENT_LEVEL() == 3) ApiManager.create(AppAPi::class.java).stockholderWithdraw(map) else ApiManager.create(AppAPi::class.java).agentWithdraw(map)
        RxRequest
            .get(observable, this)
            .subscribe(object : HttpObserver<Any>() {
                // finish() closes this screen after opening the success page, so pressing back
                // does not return to a submitted form.
                override fun onSuccess(response: BaseResponse<Any>?) {
                    RouteUtil.jump("/mine/commitSuccessActivity", Bundle().apply {
                        putString("content", "提现提交成功，请耐心等待审核!")
                    })
                    finish()
                }

                // The two checks are independent. Code 100424 clears the stored user data and
                // opens login. A message exactly equal to the wrong-password text opens the retry
                // prompt with the same amount.
                override fun onError(code: String, message: String?) {
                    if (code == "100424") {
                        DataManager.clearUserData()
                        RouteUtil.jump("/login/loginActivity")
                    }
                    if (message == "支付密码错误") {
                        showPasswordErrorHint(amount)
                    }
                }
            })
    }

    /**
     * 密码错误
     */
    private fun showPasswordErrorHint(amount: Double) {
        // The cancel button is relabelled as a forgot-password link to the same route, with type
        // 2, that noPasswordHint uses. OK reopens the password dialog for the same amount, so the
        // user does not retype it.
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.apply {
            findViewById<TextView>(R.id.tvTitle).text = "提示"
            findViewById<TextView>(R.id.tvContent).text = "支付密码错误，请重试"
            findViewById<AppCompatButton>(R.id.btnCancel).apply {
                VISIBLE()
                text = "忘记密码"
                setOnClickListener {
                    RouteUtil.jump("/mine/replacePhoneActivity", Bundle().apply {
                        putInt("type", 2)
                    })
                    dialog.dismiss()
                }
            }
            findViewById<AppCompatButton>(R.id.btnOk).apply {
                text = "重试"
                setOnClickListener {
                    showInputPasswordDialog(amount)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * 未设置支付密码
     */
    private fun noPasswordHint() {
        // Shown instead of the password dialog when no payment password is set. The cancel button
        // leads to password setup, and OK only closes the dialog.
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.apply {
            findViewById<TextView>(R.id.tvTitle).text = "提示"
            findViewById<TextView>(R.id.tvContent).text = "未设置支付密码，请先设置支付密码"
            findViewById<AppCompatButton>(R.id.btnCancel).apply {
                VISIBLE()
                text = "设置支付密码"
                setOnClickListener {
                    RouteUtil.jump("/mine/replacePhoneActivity", Bundle().apply {
                        putInt("type", 2)
                    })
                    dialog.dismiss()
                }
            }
            findViewById<AppCompatButton>(R.id.btnOk).apply {
                text = "取消"
                setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * 提现关闭
     */
    private fun showCloseWithdrawHint() {
        // Only the OK button is configured here, and it just closes the notice; the user stays on
        // this screen.
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.apply {
            findViewById<TextView>(R.id.tvTitle).text = "提示"
            findViewById<TextView>(R.id.tvContent).text = "提现功能暂时关闭以进行系统维护和升级。我们将尽快恢复正常，为您带来更好的体验。感谢您的理解和支持！"
            findViewById<AppCompatButton>(R.id.btnOk).apply {
                text = "我知道了"
                setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
    }
}
