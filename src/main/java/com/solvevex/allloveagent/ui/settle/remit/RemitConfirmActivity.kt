// 确认打款 (route /mine/remitConfirmActivity): one pending settlement; remit it with a proof image or refuse it with a reason.
package com.solvevex.allloveagent.ui.settle.remit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.top_fun.loadNormalImage
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.top_fun.showCenterToast
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.OSSUploader
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.SettleDetailBean
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_remit_confirm.*

class RemitConfirmActivity : BaseActivity() {

    // Read on first use. It identifies the settlement in the detail request and is sent as applyNo
    // in both the remit and refuse requests.
    private val mApplyNo: String? by lazy { intent.getStringExtra("applyNo") }

    /**
     * Which list the settlement came from, as in SettleListFragment: 1 is an agent settlement
     * (handleAgentSettle), any other value a community-assistant one (handleDeliverySettle).
     */
    private val mStatus by lazy { intent.getIntExtra("status", 1) }

    // Set only when the detail loads. Until then the remit dialog's amount lines interpolate null
    // and show the word null after ¥.
    private var mDetail: SettleDetailBean? = null

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_remit_confirm)

    // The buttons work before the detail arrives, because remitting and refusing need only
    // mApplyNo, not mDetail.
    override fun onInit(savedInstanceState: Bundle?) {
        getDetail()
        ClickUtils.applySingleDebouncing(btnConfirm) { showRemitDialog() }
        ClickUtils.applySingleDebouncing(btnRefuse) { showRefuseDialog() }
    }

    // Loaded once in onInit, and nothing reloads the detail later.
    private fun getDetail() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).getSettleDetail(mApplyNo.orEmpty()), this)
            .subscribe(object : HttpObserver<SettleDetailBean>() {
                override fun onSuccess(t: BaseResponse<SettleDetailBean>?) {
                    // A missing result leaves mDetail null and the layout's default text in place.
                    t?.resultObj?.run {
                        mDetail = this
                        initUI(this)
                    }
                }
            })
    }

    private fun initUI(data: SettleDetailBean) {
        ivHead.loadCircleImage(data.portrait)
        tvName.text = "${data.username}"
        tvPhone.text = "${data.phone}"
        // The agent area is shown for agent settlements only, as in the list.
        tvAddress.text = "代理地区：${data.adress}"
        // The line is filled first and then hidden for any mStatus other than 1.
        if (mStatus != 1) tvAddress.GONE()
        // money is the submitted amount and arrivalMoney the amount remitted, matching the 提交金额
        // and 打款金额 lines of the remit dialog.
        tvMoney.text = "¥${data.money?.format2Double()}"
        tvServiceMoney.text = "¥${data.commissionMoney?.format2Double()}"
        tvRemitMoney.text = "¥${data.arrivalMoney?.format2Double()}"
        tvCreateTime.text = "${data.createTime}"
        // The payout account by channel: a bank card shows holder, number and bank; Alipay holder
        // and account; WeChat only the collection QR code.
        when (data.applyType) {
            "BC" -> {
                // An applyType other than BC, ALI or WX matches no branch, so the pay type,
                // account and bank lines keep their layout text.
                tvPayType.text = "银行卡"
                tvAccount.text = "${data.accountBcUser} ${data.accountBcNum}"
                tvBank.text = "${data.accountBcKaihuhang} ${data.accountBcZhihang}"
            }
            "ALI" -> {
                tvPayType.text = "支付宝"
                tvAccount.text = "${data.accountAliUser} ${data.accountAliNum}"
                (tvBank.parent as View).GONE()
            }
            "WX" -> {
                tvPayType.text = "微信"
                // For WeChat the account line shows the applicant's name, and the QR image below
                // stands for the account.
                tvAccount.text = "${data.username}"
                (tvBank.parent as View).GONE()
                iv.VISIBLE()
                iv.loadNormalImage(data.accountWxImg, R.mipmap.img_remit_placeholder)
            }
        }
    }

    /**
     * 确认打款: the proof image is uploaded when picked, and the remittance is sent with its URL.
     */
    private fun showRemitDialog() {
        // The dialog's views are looked up on its window's decor view. If the window is null, the
        // whole setup block is skipped.
        val dialog = UIHelper.getAlertDialog(this, R.layout.dialog_remit, Gravity.BOTTOM)
        dialog.window?.decorView?.apply {
            // Local to this opening of the dialog, so each new opening starts with no proof and
            // needs a fresh upload.
            var certificateUrl: String? = null
            findViewById<ImageView>(R.id.ivX).setOnClickListener { dialog.dismiss() }
            findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
            findViewById<TextView>(R.id.tvMoney).text = "提交金额：¥${mDetail?.money?.format2Double()}"
            findViewById<TextView>(R.id.tvRemitMoney).text = "打款金额：¥${mDetail?.arrivalMoney?.format2Double()}"
            val ivCertificate = findViewById<ImageView>(R.id.ivCertificate)
            ClickUtils.applySingleDebouncing(ivCertificate) {
                UIHelper.selectSingleImgWithCompress(this@RemitConfirmActivity, object : UIHelper.SelectImgCallback {
                    override fun imgCallback(filePath: String) {
                        // Each pick is uploaded at once, and its URL is kept only if the upload
                        // succeeds.
                        OSSUploader.uploadImg(
                            this@RemitConfirmActivity,
                            filePath,
                            object : OSSUploader.CallBack {
                                override fun onSuccess(url: String) {
                                    // The preview shows the local file, and only after the upload
                                    // succeeds, so it matches the URL held.
                                    ivCertificate.loadRoundImage(filePath, 10)
                                    certificateUrl = url
                                }

                                override fun onFailure() {
                                    // Clears any earlier URL, so a failed new pick cannot leave an
                                    // older proof to be sent.
                                    certificateUrl = null
                                    ivCertificate.setImageResource(R.mipmap.img_remit_placeholder)
                                    showCenterToast("图片上传失败，请重新上传！")
                                }
                            },
                        )
                    }
                })
            }
            ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnConfirm)) {
                // Blocks the request until an upload has succeeded.
                if (certificateUrl.isNullOrEmpty()) {
                    showToast("请上传打款凭证")
                    return@applySingleDebouncing
                }
                // Status 2: remitted, waiting for the applicant's confirmation.
                val map = hashMapOf<String, Any>()
                map["applyNo"] = mApplyNo.orEmpty()
                map["status"] = 2
                map["dealCertificate"] = certificateUrl.orEmpty()
                dealSettle(map)
                // The dialog closes as soon as the request starts. If the request fails, the
                // activity stays open and the user can try again.
                dialog.dismiss()
            }
        }
    }

    /**
     * 拒绝打款: sent with the reason typed in the dialog.
     */
    private fun showRefuseDialog() {
        val dialog = UIHelper.getAlertDialog(this, R.layout.dialog_remit_refuse, Gravity.BOTTOM)
        dialog.window?.decorView?.apply {
            findViewById<ImageView>(R.id.ivX).setOnClickListener { dialog.dismiss() }
            findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
            val etReason = findViewById<EditText>(R.id.etReason)
            ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnRefuse)) {
                // Only an empty reason is rejected. A reason made only of spaces passes this
                // check.
                if (etReason.text.toString().isEmpty()) {
                    showToast("请输入拒绝原因")
                    return@applySingleDebouncing
                }
                // Status 3: refused.
                val map = hashMapOf<String, Any>()
                map["applyNo"] = mApplyNo.orEmpty()
                map["status"] = 3
                map["dealNotes"] = etReason.text.toString()
                // This goes through dealSettle, which picks the endpoint from mStatus the same way
                // as for a remittance.
                dealSettle(map)
                dialog.dismiss()
            }
        }
    }

    private fun dealSettle(map: HashMap<String, Any>) {
        // The same map goes to either endpoint, and mStatus chooses between the agent handler and
        // the community-assistant handler.
        val observable = if (mStatus == 1) {
            ApiManager.create(AppAPi::class.java).handleAgentSettle(map)
        } else {
            ApiManager.create(AppAPi::class.java).handleDeliverySettle(map)
        }
        RxRequest.get(observable, this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // The settle list reloads in onResume, so it shows the new status on return.
                    showToast("操作成功")
                    finish()
                }
            })
    }
}
