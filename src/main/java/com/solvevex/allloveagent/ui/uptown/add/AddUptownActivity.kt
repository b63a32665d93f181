/*
 * Collects the details of a new uptown and submits them as an add request. The area comes from
 * SelectAreaDialog. The uptown name and detailed address come back from a selection screen through
 * onActivityResult under request code 1001. The service time range comes from a custom hour/minute
 * picker. The picker's listeners share startDate, endDate and isSelectStart. check() runs after
 * every field change, and addUptown() posts the form and routes to a success screen.
 */
package com.solvevex.allloveagent.ui.uptown.add

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.widget.SelectAreaDialog
import kotlinx.android.synthetic.main.activity_add_uptown.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * 添加小区
 */
class AddUptownActivity : BaseActivity() {
    /**
     * Chooses which bound the wheel change listener writes. It starts true, matching the start
     * label being marked selected when the picker layout is built.
     */
    private var isSelectStart = true
    private var pickerConfirm: TextView? = null
    private var pickerCancel: TextView? = null
    private var timePickerView: TimePickerView? = null
    /**
     * Only the wheel change listener sets these, and the cancel button clears them. Confirming
     * needs both to be non-null.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * These are assigned inside the custom-layout callback, so they stay null until the picker
     * builds its layout.
     */
    private var pickerTextEndTime: TextView? = null
    private var pickerTextStartTime: TextView? = null

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvAction.VISIBLE()
        appbarBinding.tvAction.text = "添加记录"
        appbarBinding.tvAction.setOnClickListener { RouteUtil.jump("/mine/uptownRecordActivity") }
    }

    override fun getLayoutConfig() = LayoutConfig(R.layout.activity_add_uptown)

    /**
     * The picker is built first, so the tvTime click handler below has a view to show.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initTimePicker()
        ClickUtils.applySingleDebouncing(tvArea) {
            SelectAreaDialog(this, object : SelectAreaDialog.OnAreaCallback {
                override fun areaCallback(province: String, city: String, district: String) {
                    // The compound name and address belong to the previous area, so they are
                    // cleared only when the combined province+city+district text changes. Picking
                    // the same area again keeps them, and check() runs either way.
                    if (tvArea.text != (province + city + district)) {
                        tvArea.text = (province + city + district)
                        tvUptown.text = ""
                        tvAddress.text = ""
                    }
                    check()
                }

            })
        }
        ClickUtils.applySingleDebouncing(tvAddress) {
            // The address and uptown clicks open the same single-select screen with the current
            // area. Its result returns through onActivityResult with code 1001.
            if (tvArea.text.toString().isEmpty()) {
                showToast("请先选择区域")
                return@applySingleDebouncing
            }
            RouteUtil.run {jump("/mine/selectUptownActivity", 1001, bundleOf("area" to tvArea.text.toString(),"single" to true))}
        }
        ClickUtils.applySingleDebouncing(tvUptown) {
            if (tvArea.text.toString().isEmpty()) {
                showToast("请先选择区域")
                return@applySingleDebouncing
            }
            RouteUtil.run {jump("/mine/selectUptownActivity", 1001, bundleOf("area" to tvArea.text.toString(),"single" to true))}
        }
        ClickUtils.applySingleDebouncing(tvTime) {
            timePickerView?.show()
        }
        ClickUtils.applySingleDebouncing(btnCommit) {
            addUptown()
        }
    }

    /**
     * Commit is enabled only when area, address, uptown and time are all non-empty. For example,
     * changing the area clears uptown and disables the button until a new uptown is picked. The
     * elevator radio is not checked.
     */
    fun check() {
        btnCommit.isEnabled =
            tvArea!!.text.toString().isNotEmpty() && tvAddress!!.text.toString().isNotEmpty() && tvUptown!!.text.toString().isNotEmpty() && tvTime!!.text.toString().isNotEmpty()
    }
    /**
     * 时间选择器
     */
    private fun initTimePicker() {
        // The allowed range starts on day 1 of the current month and ends on the same month and
        // day three years later. On the 15th, for example, the range runs from the 1st of this
        // month to the 15th three years ahead.
        val selectedDate = Calendar.getInstance()//系统当前时间
        var year = selectedDate[Calendar.YEAR]
        var month = selectedDate[Calendar.MONTH]
        var day = selectedDate[Calendar.DAY_OF_MONTH]
        val startCalendar = Calendar.getInstance()
        // The two-index Kotlin set operator calls Calendar.set(year, month, date), so the start is
        // set to day 1 and the current time of day is kept.
        startCalendar[year, month] = 1
        val endCalendar = Calendar.getInstance()
        endCalendar[year + 3, month] = day
        // The select callback is empty. The chosen times are captured by the change listener
        // instead, which stores them in startDate or endDate depending on isSelectStart.
        timePickerView = TimePickerBuilder(this) { _, _ -> }
            .setTimeSelectChangeListener { date ->
                if (isSelectStart) {
                    this.startDate = date
                    pickerTextStartTime?.text = getTime(this.startDate!!)
                } else {
                    this.endDate = date
                    pickerTextEndTime?.text = getTime(this.endDate!!)
                }

            }
            .setDate(selectedDate)
            .setRangDate(startCalendar, endCalendar)
            .setLayoutRes(com.valmeren.base.R.layout.layout_date_range_picker_view) { v ->
                v.findViewById<AppCompatImageView>(com.valmeren.base.R.id.ivX).apply { VISIBLE() }.setOnClickListener { timePickerView?.dismiss() }
                var tv_title = v.findViewById<TextView>(com.valmeren.base.R.id.tvTitle)
                tv_title?.text = "服务时间"
                pickerConfirm = v.findViewById(com.valmeren.base.R.id.text_confirm)
                pickerCancel = v.findViewById(com.valmeren.base.R.id.text_cancel)
                pickerTextStartTime = v.findViewById(com.valmeren.base.R.id.text_start_time)
                pickerTextStartTime?.hint = "开始时间"
                pickerTextStartTime?.isSelected = true
                pickerTextEndTime = v.findViewById(com.valmeren.base.R.id.text_end_time)
                pickerTextEndTime?.hint = "结束时间"
                ClickUtils.applySingleDebouncing(pickerConfirm) {
                    // The check compares full timestamps. For example, start 18:00 with end 09:00
                    // shows the "start cannot be later than end" toast and leaves the picker open.
                    if (startDate == null || endDate == null) {
                        showToast("请选择时间")
                        return@applySingleDebouncing
                    } else if (startDate!!.time > endDate!!.time) {
                        ToastUtils.showShort("开始时间不能大于结束时间")
                        return@applySingleDebouncing
                    }
                    // On a valid pair, tvTime becomes "HH:mm-HH:mm", such as "09:00-18:00", and
                    // check() re-evaluates the commit button.
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                    tvTime.text = getTime(startDate!!) + "-" + getTime(endDate!!)
                    check()
                }
                // Cancel resets both bounds and their labels but does not dismiss the picker. The
                // ivX button is what closes it.
                pickerCancel?.setOnClickListener {
                    startDate = null
                    pickerTextStartTime?.text = ""
                    endDate = null
                    pickerTextEndTime?.text = ""

                }
                // Tapping a label moves the selection highlight to it and redirects later wheel
                // changes to that bound.
                pickerTextStartTime?.setOnClickListener {
                    isSelectStart = true
                    pickerTextStartTime?.isSelected = true
                    pickerTextEndTime?.isSelected = false

                }
                pickerTextEndTime?.setOnClickListener {
                    isSelectStart = false
                    pickerTextStartTime?.isSelected = false
                    pickerTextEndTime?.isSelected = true
                }

            }
            .setTextColorOut(getColorById(com.valmeren.base.R.color.text_66))
            .setTextColorCenter(getColorById(com.valmeren.base.R.color.main_green)) //设置选中项文字颜色
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.TRANSPARENT)
            .setBgColor(Color.WHITE)
            .setContentTextSize(22)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2f)
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isCenterLabel(true)
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .build()
    }

    /**
     * Formats as 24-hour "HH:mm" with a fresh formatter on each call.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first entry of the returned list is used, which fits the "single" flag sent to
        // the selection screen.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            var uptown: MutableList<UptownBean> = data.getSerializableExtra("uptown") as MutableList<UptownBean>
            tvUptown.text = uptown[0].village
            tvAddress.text = uptown[0].detailAddress
            check()
        }
    }

    /**
     * All text fields are trimmed before sending. elevator is true only when the checked radio
     * button is rb1.
     */
    private fun addUptown() {

        val params = HashMap<String, Any>()
        params["address"] = tvArea!!.text.toString().trim()
        params["detailAddress"] = tvAddress!!.text.toString().trim()
        params["elevator"] = (rg.checkedRadioButtonId == rb1.id)
        params["serviceTime"] = tvTime!!.text.toString().trim()
        params["village"] = tvUptown!!.text.toString().trim()
        RxRequest.get(ApiManager.create(AppAPi::class.java).addUptown(params), this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // On success, this opens the commit-success screen with the message and the
                    // record-list route for it to use.
                    RouteUtil.jump(
                        "/mine/commitSuccessActivity",
                        bundleOf(
                            "content" to "您的小区添加申请已成功提交！我们将尽快审核您的申请，请耐心等待。感谢您的支持",
                            "route" to "/mine/uptownRecordActivity"
                        )
                    )
                }
            })
    }
}
