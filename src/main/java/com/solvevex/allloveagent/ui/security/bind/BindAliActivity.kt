/*
 * Binds an Alipay account from an entered account name, an account and an uploaded collection QR
 * code, sent together in one request. On start it asks the server for an existing binding and
 * fills the form from it. check() is the single gate for the submit button. It runs after each
 * edit of either field, after each upload result and after the form is filled. It enables submit
 * only when both fields are non-empty and a remote image URL is held. A successful bind stores a
 * local flag and closes the screen.
 */
package com.solvevex.allloveagent.ui.security.bind

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.top_fun.showCenterToast
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.OSSUploader
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_bind_ali.*

/**
 * 绑定支付宝
 *
 */
class BindAliActivity : BaseActivity() {
    // Holds the uploaded QR code's remote URL, not a local path. It stays null until the form is
    // filled or an upload succeeds, and goes back to null when an upload fails.
    var mImageUrl: String? = null

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_bind_ali)

    override fun onInit(savedInstanceState: Bundle?) {
        queryBindAli()
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                check()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                check()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        ClickUtils.applySingleDebouncing(ivSelect) {
            selectQrCode(ivSelect) {
                mImageUrl = it
                check()
            }
        }

        ClickUtils.applySingleDebouncing(btnCommit) {
            bindAli()
        }
    }

    // Example: name "A" and account "B" with no image yet give false; once an upload delivers a
    // URL, the same text gives true.
    fun check() {
        btnCommit.isEnabled =
            (etName.text.toString().isNotEmpty() &&
                    etAccount.text.toString().isNotEmpty() &&
                    !mImageUrl.isNullOrEmpty())
    }

    //查询是否绑定
    private fun queryBindAli() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).queryBindAli()
        ).subscribe(object : HttpObserver<UserInfoBean.BindAliBean>(false) {
            override fun onSuccess(response: BaseResponse<UserInfoBean.BindAliBean>?) {
                // A null response or resultObj leaves the form empty and submit disabled.
                // mImageUrl is assigned first, so the check that each setText fires through the
                // watchers already sees the URL.
                response?.resultObj?.let {
                    mImageUrl = it.qrCode
                    etName.setText(it.accountName)
                    etAccount.setText(it.account)
                    // The preview loads from the stored remote URL, with a corner radius of 10.
                    ivSelect.loadRoundImage(it.qrCode, 10)
                    check()
                }
            }
        })
    }

    //绑定支付宝
    private fun bindAli() {
        // The keys accountName, account and qrCode form the request body. orEmpty only satisfies
        // the type, since submit is enabled only with a non-empty URL.
        val map = hashMapOf<String, Any>()
        map["accountName"] = etName.text.toString()
        map["account"] = etAccount.text.toString()
        map["qrCode"] = mImageUrl.orEmpty()

        RxRequest.get(
            ApiManager.create(AppAPi::class.java).bindAli(map)
        ).subscribe(object : HttpObserver<Any>(false) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                // Only onSuccess is overridden. The flag is written before finish, so
                // SecurityActivity's onResume can read it when it resumes.
                DataManager.put("IS_BIND_ALI", true)
                showToast("绑定成功")
                finish()
            }
        })
    }
}

/**
 * Picks and uploads a collection QR code (shared by the bind screens): the preview loads the local file,
 * while only the remote URL is kept for submission; [onUrl] gets it, or null when the upload failed, which
 * restores the placeholder so no image is left to submit.
 */
internal fun Activity.selectQrCode(ivSelect: ImageView, onUrl: (String?) -> Unit) {
    UIHelper.selectSingleImgWithCompress(this, object : UIHelper.SelectImgCallback {
        // The upload starts only after the picked image has been compressed to a local file path.
        // That path is both the upload source and, on success, the preview source.
        override fun imgCallback(filePath: String) {
            OSSUploader.uploadImg(
                this@selectQrCode,
                filePath,
                object : OSSUploader.CallBack {
                    override fun onSuccess(url: String) {
                        ivSelect.loadRoundImage(filePath, 10)
                        onUrl(url)
                    }

                    override fun onFailure() {
                        ivSelect.setImageResource(R.mipmap.img_add_express_point)
                        onUrl(null)
                        showCenterToast("图片上传失败，请重新上传！")
                    }
                },
            )
        }
    })
}
