/*
 * Activates a device from a code typed by the user. A text watcher keeps the activate button
 * enabled only while the field has text. A debounced click checks the field again and sends the
 * code through RxRequest, bound to this activity. On success the screen shows a toast that names
 * the code and then closes. No failure callback is overridden here.
 */
package com.solvevex.allloveagent.ui.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showToast
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_active_device.*

class ActiveDeviceActivity :BaseActivity(){
    override fun getLayoutConfig() = LayoutConfig(R.layout.activity_active_device)

    override fun onInit(savedInstanceState: Bundle?) {
        etNo.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // This reads etNo instead of s. An empty field disables the button, so a blank
                // code normally cannot be submitted.
                btnActive.isEnabled = etNo.text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        ClickUtils.applySingleDebouncing(btnActive) {
            // This guard still runs on click. An empty field only produces a toast and sends no
            // request.
            if (etNo.text.toString().isEmpty()){
                showToast("请输入设备编号")
                return@applySingleDebouncing
            }
            activeDevice(etNo.text.toString())
        }
    }

    private fun activeDevice(code:String) {
        RxRequest.get(ApiManager.create(AppAPi::class.java).activeDevice(code), this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    showToast("设备\"${code}\"激活成功")
                    finish() }
            })
    }
}
