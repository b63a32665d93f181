/*
 * Lets the user edit their nickname. The field starts with the stored name and the cursor at the
 * end, and the soft keyboard opens after 200 ms. A watcher shows the clear icon and enables commit
 * only while the field has text. Commit sends the trimmed name. On success it stores the name
 * under "user_name" and calls queryTicket. queryTicket passes its result, the user id and
 * DataManager.USER_NAME() to IMModelUtil.updateUserInfo, then finishes the screen.
 */
package com.solvevex.allloveagent.ui.modify

import android.os.Bundle
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.callback.CusTextWatcher
import com.valmeren.base.config.Constants
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.message.utils.IMModelUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_modify.*

class ModifyActivity : BaseActivity() {

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_modify)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        etModify.setText(DataManager.USER_NAME())
        // This puts the cursor after the last character. A stored name of 5 characters gives
        // selection 5.
        etModify.setSelection(etModify.text.toString().length)
        etModify.postDelayed({
            KeyboardUtils.showSoftInput(etModify)
        },200)
        etModify.addTextChangedListener(object :CusTextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The check does not trim, so a name of only spaces still enables commit. The
                // commit handler's trim check catches that case.
                if (s.toString().isNullOrEmpty()) {
                    GONE(ivX)
                    btnCommit.isEnabled=false
                } else {
                    VISIBLE(ivX)
                    btnCommit.isEnabled=true
                }
            }
        })
        // setText("") fires the watcher above, which hides this icon and disables commit.
        ClickUtils.applySingleDebouncing(ivX) { etModify.setText("") }
        ClickUtils.applySingleDebouncing(btnCommit) {
            // An empty field or a name made only of spaces is blocked; the name is sent trimmed.
            if (etModify.text.toString().trim().isNullOrEmpty()){
                showToast("请输入昵称")
                return@applySingleDebouncing
            }
            modifyUserName(etModify.text.toString().trim())
        }
    }

    private fun modifyUserName(text: String) {
        RxRequest.get(ApiManager.create(AppAPi::class.java).updateUserName(text), this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // The name is stored locally only after the server accepts it. This write
                    // happens before queryTicket reads DataManager.USER_NAME().
                    DataManager.put("user_name", text)
                    queryTicket()
                }
            })
    }

    fun queryTicket() {
        RxRequest.get(ApiManager.create(BaseApi::class.java).queryTicket("API_CURL_TICKET"), this)
            .subscribe(
                object : HttpObserver<String>(false) {
                    override fun onSuccess(res: BaseResponse<String>?) {
                        // If resultObj is null, the IM user info is not updated and the activity
                        // stays open.
                        res?.resultObj?.let {
                            IMModelUtil.updateUserInfo(Constants.Net.IM_SYSTEM_ID,it,DataManager.USER_ID(),DataManager.USER_NAME())
                            finish() }
                    }

                }
            )
    }

}
