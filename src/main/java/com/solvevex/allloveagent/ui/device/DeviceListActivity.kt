/*
 * Runs a device management screen with a header of device counts loaded from the server and four
 * tabbed device lists. The title bar's action button opens a popup with three actions: scan a QR
 * code to activate a device, scan a QR code to recycle one, or type a device number to recycle it.
 * Both scans pass a camera permission check, then start a capture activity for a result.
 * onActivityResult routes the scanned text by request code to activeDevice or getDeviceByCode.
 * Recycling always goes through a confirmation dialog built from the looked-up device, and two
 * server error codes on recycle get their own dialog.
 */
package com.solvevex.allloveagent.ui.device

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SlidingTabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.UIHelper
import com.valmeren.base.widget.ADialog
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.DeviceBean
import com.solvevex.allloveagent.bean.DeviceCountBean
import com.solvevex.allloveagent.net.AppAPi
import com.yzq.zxinglibrary.android.CaptureActivity

class DeviceListActivity : BaseActivity() {
    /**
     * Turns the title bar's action view into the add-device button, and the clicked view becomes
     * the popup's anchor.
     */
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvAction.apply {
            VISIBLE(this)
            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_device, 0, 0, 0)
            setOnClickListener {
                showPop(it)
            }
        }
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_device_list)
    }

    /**
     * The count request and the tab setup are independent, and the counts fill the header whenever
     * the response arrives.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        deviceCount()
        initTab()
    }

    private fun initTab() {
        // Title order must match the fragment indexes below, since position i gets
        // DeviceListFragment.getInstance(i); reordering one list without the other mislabels the
        // tabs.
        val mTitles = arrayListOf("全部", "未绑定", "已绑定", "低电量")
        findViewById<SlidingTabLayout>(R.id.tabOrder).setViewPager(
            findViewById<ViewPager>(R.id.pagerOrder),
            mTitles.toTypedArray(),
            this,
            arrayListOf(
                DeviceListFragment.getInstance(0),
                DeviceListFragment.getInstance(1),
                DeviceListFragment.getInstance(2),
                DeviceListFragment.getInstance(3)
            )
        )
        findViewById<SlidingTabLayout>(R.id.tabOrder).currentTab = 0
    }

    private fun showPop(anchor: View) {
        // The popup size is fixed at 128 by 164 dp and converted to pixels, so pop_handle_device
        // has to fit that box.
        val popWindow =
            PopupWindow(ConvertUtils.dp2px(128f), ConvertUtils.dp2px(164f))
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_handle_device, null)
        // The activate scan passes showResult true to the capture screen as the showNoResult
        // extra, while the recycle scan passes false.
        popView.findViewById<TextView>(R.id.tv1).setOnClickListener {
            checkCameraPermission(codeScanToBind, true)
            popWindow.dismiss()
        }
        popView.findViewById<TextView>(R.id.tv2).setOnClickListener {
            checkCameraPermission(codeRecycle, false)
            popWindow.dismiss()
        }
        popView.findViewById<TextView>(R.id.tv3).setOnClickListener {
            // Each item dismisses the popup right after starting its action, so no action relies
            // on the popup staying open.
            showInputNoDialog()
            popWindow.dismiss()
        }
        popWindow.contentView = popView;
        popWindow.isOutsideTouchable = true
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        popWindow.isFocusable = true
        popWindow.isTouchable = true
        // The negative x offset moves the popup 100 dp left of the anchor's left edge, so it opens
        // leftward from the button.
        popWindow.showAsDropDown(anchor, -ConvertUtils.dp2px(100f), 0)
    }

    /**
     * Looks up a device by code and opens the recycle confirmation only when resultObj is
     * non-null; a null body does nothing. Both the typed-number path and the recycle scan end
     * here.
     */
    private fun getDeviceByCode(code: String) {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).getDeviceByCode(code),
            this
        ).subscribe(object : HttpObserver<DeviceBean>(false) {
            override fun onSuccess(response: BaseResponse<DeviceBean>?) {
                response?.resultObj?.let {
                    showRecyclerConfirm(it)
                }
            }
        })
    }

    /**
     * With camera already granted it scans at once. Otherwise it first shows an explaining dialog,
     * and the system is asked only after the right button is tapped; the left button just closes
     * the dialog.
     */
    private fun checkCameraPermission(requestCode: Int, showResult: Boolean) {
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            scanDevice(requestCode, showResult)
            return
        }
        val dialog = UIHelper.getCommonDialog(this)
        // If the dialog has no window the method returns silently and the user sees nothing.
        val contentView = dialog.window?.decorView ?: return
        contentView.findViewById<TextView>(R.id.tvTitle).text = "获取权限"
        contentView.findViewById<TextView>(R.id.tvContent).text =
            "我们将获取相机权限以扫描设备二维码获取设备信息"
        val btnLeft = contentView.findViewById<AppCompatButton>(R.id.btnCancel)
        VISIBLE(btnLeft)
        btnLeft.apply {
            text = "拒绝"
            setOnClickListener {
                dialog.dismiss()
            }
        }
        val btnRight = contentView.findViewById<AppCompatButton>(R.id.btnOk)
        VISIBLE(btnRight)
        btnRight.apply {
            text = "确定"
            setOnClickListener {
                dialog.dismiss()
                // The dialog is dismissed before scanDevice so it is gone before the permission
                // prompt or capture screen appears.
                scanDevice(requestCode, showResult)
            }
        }
    }

    /**
     * onActivityResult tells a bind scan from a recycle scan by these two request codes, so they
     * must stay distinct.
     */
    private val codeScanToBind = 1002
    private val codeRecycle = 1001
    /**
     * CAMERA is requested through XXPermissions even when already granted. CaptureActivity is
     * started for a result, with the given request code, only when allGranted is reported.
     */
    private fun scanDevice(requestCode: Int, showResult: Boolean) {
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        startActivityForResult(
                            Intent(
                                this@DeviceListActivity,
                                CaptureActivity::class.java
                            ).putExtra("showNoResult", showResult), requestCode
                        )
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Only a permanent denial (never true) gets the settings dialog; an ordinary
                    // denial ends silently, and the user can retry from the popup.
                    if (never) {
                        ADialog.Builder(this@DeviceListActivity)
                            .hideTitle()
                            .setContent("该功能需要使用摄像头，请在应用设置>权限中开启相机权限")
                            .setBtnOnclick(object : ADialog.Builder.DialogListener {
                                override fun onLeftClick(dialog: ADialog?) {
                                    dialog?.dismiss()
                                }

                                override fun onRightClick(dialog: ADialog?) {
                                    dialog?.dismiss()
                                    // The right button opens the app's permission settings for the
                                    // camera.
                                    XXPermissions.startPermissionActivity(
                                        this@DeviceListActivity,
                                        Permission.CAMERA
                                    )
                                }
                            })
                            .show()
                    }
                }
            })
    }

    /**
     * Opens a bottom-anchored dialog for typing a device number. Confirm hides the keyboard first
     * and rejects empty input with a toast, keeping the dialog open; otherwise it looks the device
     * up and closes.
     */
    private fun showInputNoDialog() {
        var tvNo: EditText
        val dialog = UIHelper.getAlertDialog(this, R.layout.dialog_recycle_input_no, Gravity.BOTTOM)
        val contentView = dialog.window?.decorView ?: return
        tvNo = contentView.findViewById(R.id.tvNo)
        contentView.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivX).setOnClickListener {
            dialog.dismiss()
        }
        contentView.findViewById<AppCompatButton>(R.id.btnConfirm).setOnClickListener {
            KeyboardUtils.hideSoftInput(tvNo)
            // Only empty text is rejected, so whitespace-only input is sent as it stands.
            if (tvNo.text.toString().isEmpty()) {
                "请输入设备编号".showToast()
                return@setOnClickListener
            }
            getDeviceByCode(tvNo.text.toString())
            dialog.dismiss()
        }
    }

    //显示回收设备确认弹框
    private fun showRecyclerConfirm(device: DeviceBean) {
        // The confirmation shows the device code and phone, and only the OK button sends the
        // recycle request with device.code.
        val dialog = UIHelper.getCommonDialog(this)
        val contentView = dialog.window?.decorView ?: return
        contentView.findViewById<TextView>(R.id.tvTitle).text = "回收设备"
        contentView.findViewById<TextView>(R.id.tvContent).apply {
            // START gravity keeps the multi-line message left-aligned.
            gravity = Gravity.START
            text = "确定要回收该设备吗？\n\n设备编号：${device.code}\n手机号码：${device.phone}"
        }
        contentView.findViewById<AppCompatButton>(R.id.btnCancel).also {
            VISIBLE(it)
            it.setOnClickListener {
                dialog.dismiss()
            }
        }
        contentView.findViewById<AppCompatButton>(R.id.btnOk).apply {
            text = "确定"
            setOnClickListener {
                RxRequest.get(
                    ApiManager.create(AppAPi::class.java).recyclerDevice(device.code),
                    this@DeviceListActivity
                ).subscribe(object : HttpObserver<Any>() {
                    // On success the dialog only closes, and the header counts are not reloaded
                    // here.
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        dialog.dismiss()
                    }

                    // On failure the confirmation closes first, then showRecyclerFail chooses how
                    // to report the error.
                    override fun onError(code: String, message: String?) {
                        dialog.dismiss()
                        showRecyclerFail(code, message)
                    }
                })
            }
        }
    }

    /**
     * Maps recycle error codes to a titled dialog. For example, "10430006" sets title and content
     * and goes on to build the dialog. An unlisted code such as "500" toasts the server message
     * and returns before any dialog is created.
     */
    fun showRecyclerFail(errorCode: String, message: String?) {
        val title: String
        val content: String
        when (errorCode) {
            "10430005" -> {
                title = "回收失败"
                content = "抱歉，该设备有未完成订单，请等待订单完成后，再进行回收"
            }

            "10430006" -> {
                title = "设备未绑定"
                content = "抱歉，该设备未被绑定，无需进行回收"
            }

            else -> {
                message.showToast()
                return
            }
        }
        // title and content are both assigned in every branch that reaches this point, because the
        // else branch returns.
        val dialog = UIHelper.getCommonDialog(this)
        val contentView = dialog.window?.decorView ?: return
        contentView.findViewById<TextView>(R.id.tvTitle).text = title
        contentView.findViewById<TextView>(R.id.tvContent).text = content
        contentView.findViewById<AppCompatButton>(R.id.btnOk).apply {
            text = "我知道了"
            setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Acts only on RESULT_OK with non-null data and a non-empty "codedContent" extra, so cancelled
     * scans and empty codes return without action. A request code matching neither branch is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("Main onActivityResult: requestCode:$requestCode  resultCode:$resultCode")
        if (RESULT_OK == resultCode && data != null) {
            val result = data.getStringExtra("codedContent")
            LogUtils.d("扫描结果为：$result")
            if (result.isNullOrEmpty())
                return
            // A bind scan activates directly with the scanned text, whereas a recycle scan goes
            // through lookup and confirmation.
            when (requestCode) {
                codeScanToBind -> {
                    activeDevice(result)
                }

                codeRecycle -> {
                    getDeviceByCode(result)
                }
            }
        }
    }

    /**
     * Sends the scanned code to the activation endpoint and toasts it on success. There is no
     * onError override here, so failures are handled by HttpObserver itself.
     */
    private fun activeDevice(code: String) {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).activeDevice(code), this
        ).subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                ("设备\"" + code + "\"激活成功").showToast()
            }

        })
    }

    /**
     * Loads the four counts into the header views when the screen starts. A null resultObj leaves
     * the views unchanged. Nothing in this class calls it again after an activation or a recycle.
     */
    private fun deviceCount() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).myDeviceCount(),
            this
        ).subscribe(object : HttpObserver<DeviceCountBean>() {
            override fun onSuccess(response: BaseResponse<DeviceCountBean>?) {
                response?.resultObj?.let {
                    findViewById<TextView>(R.id.tvTotal).text = it.total.toString()
                    findViewById<TextView>(R.id.tvBind).text = it.bindNum.toString()
                    findViewById<TextView>(R.id.tvUnbind).text = it.unBindNum.toString()
                    findViewById<TextView>(R.id.tvLowPower).text = it.lowElectricity.toString()
                }
            }
        })
    }
}
