/*
 * Lets the user view and edit a community's elevator flag and daily service time, then save them.
 * getData fills the screen from the UptownBean passed to getInstance, builds the time picker, and
 * wires the time row and commit button with debounced clicks. Wheel changes go into startDate or
 * endDate depending on isSelectStart, and the picker's confirm button writes an "HH:mm-HH:mm"
 * range into tvTime. save reads tvTime and the radio group, so what tvTime shows at commit is what
 * gets sent.
 */
package com.solvevex.allloveagent.ui.uptown.config

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.fragment_uptown_base_config.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class UptownBaseConfigFragment : BaseFragment() {

    companion object {
        /**
         * Stores the bean under the "uptown" key that mUptownBean reads, so the fragment has to be
         * created through this method.
         */
        fun getInstance(uptown: UptownBean): UptownBaseConfigFragment {
            val fragment = UptownBaseConfigFragment()
            val args = Bundle()
            args.putSerializable("uptown", uptown)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read on first use in getData; a missing argument fails with a NullPointerException from the
     * non-null assertion.
     */
    private val mUptownBean by lazy { arguments?.getSerializable("uptown")!! as UptownBean }

    private var timePickerView: TimePickerView? = null
    /**
     * Chooses which of startDate and endDate the wheel listener updates; starts true to match the
     * start label being marked selected when the picker layout is built.
     */
    private var isSelectStart = true // 是否选择的是开始时间
    /**
     * Both ends stay null until the wheel is moved and are reset to null by the picker's cancel
     * button, so confirm refuses until each end has been set since the last reset.
     */
    private var startDate: Date? = null
    private var pickerCancel: TextView? = null // 取消按钮
    private var pickerConfirm: TextView? = null // 确定按钮
    private var pickerTextStartTime: TextView? = null // 开始时间
    private var pickerTextEndTime: TextView? = null // 结束时间
    private var endDate: Date? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_uptown_base_config
    }

    override fun getData() {
        tvTime.text = mUptownBean.serviceTime
        // rb1 stands for true and rb2 for false; save maps them back the same way.
        if (mUptownBean.elevator) {
            rb1.isChecked = true
        } else {
            rb2.isChecked = true
        }
        // timePickerView stays null until this runs, so the time row can only open the picker
        // afterwards.
        initTimePicker()
        ClickUtils.applySingleDebouncing(rlTime) {
            timePickerView?.show()
        }
        ClickUtils.applySingleDebouncing(btnCommit) { save() }
    }

    private fun initTimePicker() {
        // 时间选择器
        val selectedDate = Calendar.getInstance() //系统当前时间
        val year = selectedDate[Calendar.YEAR]
        val month = selectedDate[Calendar.MONTH]
        val day = selectedDate[Calendar.DAY_OF_MONTH]
        // These locals shadow the fields, which is why the listeners below write this.startDate
        // and this.endDate. The lower bound is day 1 of the current month.
        val startDate = Calendar.getInstance()
        startDate[year, month] = 1
        //结束时间3年后
        val endDate = Calendar.getInstance()
        // The upper bound is the same month and day three years on: today being day 20 of month M
        // gives a range from day 1 of M to day 20 of M three years later.
        endDate[year + 3, month] = day
        //时间选择器
        timePickerView = TimePickerBuilder(requireContext()) { _, _ -> }
            .setTimeSelectChangeListener { date: Date ->
                if (isSelectStart) {
                    this.startDate = date
                    pickerTextStartTime?.setText(getTime(date))
                } else {
                    this.endDate = date
                    pickerTextEndTime?.setText(getTime(date))
                }
            }
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(
                com.valmeren.base.R.layout.layout_date_range_picker_view,
                CustomListener { v: View ->
                    val ivCancel = v.findViewById<AppCompatImageView>(com.valmeren.base.R.id.ivX)
                    ivCancel.VISIBLE()
                    ivCancel.setOnClickListener { timePickerView?.dismiss() }
                    val tvTitle: TextView? = v.findViewById(com.valmeren.base.R.id.tvTitle)
                    tvTitle?.text = "服务时间"
                    // References are kept so the wheel listener and the click handlers below can
                    // update these labels.
                    pickerConfirm = v.findViewById(com.valmeren.base.R.id.text_confirm)
                    pickerCancel = v.findViewById(com.valmeren.base.R.id.text_cancel)
                    pickerTextStartTime = v.findViewById(com.valmeren.base.R.id.text_start_time)
                    pickerTextStartTime?.setHint("开始时间")
                    pickerTextStartTime?.setSelected(true)
                    pickerTextEndTime = v.findViewById(com.valmeren.base.R.id.text_end_time)
                    pickerTextEndTime?.setHint("结束时间")
                    ClickUtils.applySingleDebouncing(pickerConfirm) {
                        // Both ends must be picked, and the start must not be later than the end
                        // by full Date time, before the range is accepted.
                        if (this.startDate == null || this.endDate == null) {
                            showToast("请选择时间")
                            return@applySingleDebouncing
                        }
                        if (this.startDate!!.time > this.endDate!!.time) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@applySingleDebouncing
                        }
                        timePickerView?.returnData()
                        timePickerView?.dismiss()
                        // Writes a range such as 09:00-18:00 into tvTime; save sends this text,
                        // while the bean itself is left unchanged.
                        requireView().findViewById<TextView>(R.id.tvTime).text =
                            getTime(this.startDate!!) + "-" + getTime(this.endDate!!)
                    }
                    // Clears both ends and their labels but leaves the picker open.
                    pickerCancel?.setOnClickListener {
                        this.startDate = null
                        pickerTextStartTime?.setText("")
                        this.endDate = null
                        pickerTextEndTime?.setText("")
                    }
                    // Switches which end the wheel edits and moves the selected state between the
                    // two labels.
                    pickerTextStartTime?.setOnClickListener {
                        isSelectStart = true
                        pickerTextStartTime?.setSelected(true)
                        pickerTextEndTime?.setSelected(false)
                    }
                    pickerTextEndTime?.setOnClickListener {
                        isSelectStart = false
                        pickerTextStartTime?.setSelected(false)
                        pickerTextEndTime?.setSelected(true)
                    }
                })
            .setTextColorOut(getColorById(requireContext(), com.valmeren.base.R.color.text_66))
            .setTextColorCenter(getColorById(requireContext(), com.valmeren.base.R.color.main_green))
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.TRANSPARENT)
            .setBgColor(Color.WHITE)
            .setContentTextSize(22)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.0f)
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isCenterLabel(true)
            .setOutSideCancelable(false)
            .build()
    }

    private fun getTime(date: Date): String {
        // Keeps only hour and minute in 24-hour form, so the date part of the picked value never
        // reaches tvTime.
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * 保存
     */
    private fun save() {
        val map = hashMapOf<String, Any>()
        map["id"] = mUptownBean.id
        // True only when rb1 is checked; with neither button checked it is false.
        map["elevator"] = rg.checkedRadioButtonId == rb1.id
        // Either the bean's original serviceTime or the range set by the picker's confirm button.
        map["serviceTime"] = tvTime.text.toString().trim()
        RxRequest.get(ApiManager.create(AppAPi::class.java).changeUptownConfig(map), this)
            .subscribe(object : HttpObserver<Any>() {
                // Only onSuccess is overridden here, showing a toast.
                override fun onSuccess(response: BaseResponse<Any>?) {
                    showToast("保存成功")
                }
            })
    }
}
