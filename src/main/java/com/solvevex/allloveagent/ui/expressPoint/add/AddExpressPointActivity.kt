/*
 * Collects the details of a new pickup point and submits them to the server: name, type, area,
 * detailed address, the residential communities it serves, a service time range and a logo. Every
 * input path ends by calling check(), which enables the commit button only once all fields are
 * filled and the logo upload has returned a URL. The area comes from SelectAreaDialog, the
 * communities come back from a routed screen through onActivityResult with request code 1001, and
 * the time comes from a custom hour/minute range picker. addPoint reads the same views, adapter
 * data and mLogoUrl that check() tested, so it relies on the button staying disabled until check()
 * passes.
 */
package com.solvevex.allloveagent.ui.expressPoint.add

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.top_fun.showCenterToast
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.OSSUploader
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi
import com.solvevex.allloveagent.widget.SelectAreaDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddExpressPointActivity : BaseActivity() {
    /**
     * Holds the selected communities; check() and addPoint dereference it with !!, so initUptownRv
     * must assign it before any listener can call check().
     */
    var mAdapter: SelectUptownAdapter? = null
    private var timePickerView: TimePickerView? = null
    /**
     * These four picker views are assigned only inside the setLayoutRes callback of
     * initTimePicker, so they stay null until the picker layout has been built.
     */
    private var pickerTextStartTime: TextView? = null
    private var pickerTextEndTime: TextView? = null
    private var pickerConfirm: TextView? = null
    private var pickerCancel: TextView? = null
    /**
     * These are the picker's working range, written only by the time-change listener. The locals
     * of the same name in initTimePicker shadow them, which is why the lambdas use the
     * this@AddExpressPointActivity qualifier.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Picks which end of the range the wheel scroll writes to; it starts true to match the start
     * text view, which is selected when the layout is built.
     */
    private var isSelectStart: Boolean = true
    /**
     * Remote URL of the uploaded logo. It is null until an upload succeeds and is reset to null on
     * failure, which keeps the commit button disabled.
     */
    var mLogoUrl: String? = null

    @SuppressLint("SetTextI18n")
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        // The title bar action is made visible and opens the list of previously submitted records.
        appbarBinding.tvAction.apply {
            VISIBLE()
            text = "添加记录"
            setOnClickListener {
                RouteUtil.jump("/mine/expressPointRecordListActivity")
            }
        }
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_add_express_point)
    }

    /**
     * initUptownRv runs first because the text watchers and other listeners call check(), which
     * uses mAdapter!!.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initUptownRv()
        initTimePicker()
        findViewById<AppCompatEditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                check()
            }

        })
        findViewById<AppCompatEditText>(R.id.etAddress).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                check()
            }

        })
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvType)) {
            showPop(it)
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvArea)) {
            SelectAreaDialog(this, object : SelectAreaDialog.OnAreaCallback {
                override fun areaCallback(province: String, city: String, district: String) {
                    // The community list is cleared only when the combined area string actually
                    // changes, because communities are picked per area; picking the same area
                    // again keeps the current selection.
                    if (findViewById<AppCompatTextView>(R.id.tvArea).text != (province + city + district)) {
                        findViewById<AppCompatTextView>(R.id.tvArea).text =
                            province + city + district
                        //移除小区
                        mAdapter?.setNewInstance(ArrayList())
                        findViewById<RecyclerView>(R.id.rvUptown).GONE()
                        check()
                    }
                }
            })
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvUptown)) {
            // The community screen needs an area, so it is blocked until one is chosen. The area
            // text and single=false are passed along, and the picked list comes back in
            // onActivityResult under request code 1001.
            if (findViewById<AppCompatTextView>(R.id.tvArea).text.toString().isEmpty()) {
                showToast("请先选择区域")
                return@applySingleDebouncing
            }
            val bundle = Bundle()
            bundle.putString("area", findViewById<AppCompatTextView>(R.id.tvArea).text.toString())
            bundle.putBoolean("single", false)
            RouteUtil.jump("/mine/selectUptownActivity", 1001, bundle)
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvTime)) {
            timePickerView?.show()
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCommit)) {
            addPoint()
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatImageView>(R.id.ivPointLogo)) {
            UIHelper.selectSingleImgWithCompress(this, object : UIHelper.SelectImgCallback {
                override fun imgCallback(filePath: String) {
                    // The preview shows the local file at once while the upload runs; the commit
                    // button stays disabled until onSuccess stores the URL.
                    findViewById<AppCompatImageView>(R.id.ivPointLogo).loadRoundImage(filePath, 10)
                    OSSUploader.uploadImg(
                        this@AddExpressPointActivity,
                        filePath,
                        object : OSSUploader.CallBack {
                            override fun onSuccess(url: String) {
                                mLogoUrl = url
                                check()
                            }

                            // On failure the placeholder image is restored and the URL is cleared,
                            // so the user sees that a new upload is needed and check() disables
                            // commit.
                            override fun onFailure() {
                                mLogoUrl = null
                                findViewById<AppCompatImageView>(R.id.ivPointLogo).setImageResource(
                                    R.mipmap.img_add_express_point
                                )
                                showCenterToast("图片上传失败，请重新上传！")
                                check()
                            }
                        }
                    )
                }
            })
        }
    }

    private fun initUptownRv() {
        mAdapter = SelectUptownAdapter().apply { addChildClickViewIds(R.id.ivX) }
        // Removing a chip hides the list when it becomes empty, and the following check() then
        // disables commit because the data is empty.
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            mAdapter?.removeAt(position)
            findViewById<RecyclerView>(R.id.rvUptown).apply {
                visibility = if (mAdapter!!.data.isEmpty()) View.GONE else View.VISIBLE
            }
            check()
        }
        findViewById<RecyclerView>(R.id.rvUptown).adapter = mAdapter
    }

    /**
     * Enables commit only when all seven conditions hold. tvType stays empty until a popup option
     * is picked. For example, with every field filled but the logo upload still pending, mLogoUrl
     * is null and the button stays disabled.
     */
    fun check() {
        val btnCommit = findViewById<AppCompatButton>(R.id.btnCommit)
        btnCommit.isEnabled = findViewById<AppCompatEditText>(R.id.etName).text.toString().isNotEmpty()
                && findViewById<AppCompatTextView>(R.id.tvType).text.toString().isNotEmpty()
                && findViewById<AppCompatTextView>(R.id.tvArea).text.toString().isNotEmpty()
                && findViewById<AppCompatEditText>(R.id.etAddress).text.toString().isNotEmpty()
                && mAdapter!!.data.isNotEmpty()
                && findViewById<AppCompatTextView>(R.id.tvTime).text.toString().isNotEmpty()
                && !mLogoUrl.isNullOrEmpty()
    }

    /**
     * Builds the range picker. The allowed range runs from the 1st of the current month to the
     * same day three years later. For example, if today is day 15 of month M in year Y, the range
     * is Y/M/1 to (Y+3)/M/15. The three-argument set keeps the current time-of-day fields.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startYear = selectedDate[Calendar.YEAR]
        val startMonth = selectedDate[Calendar.MONTH]
        val startDay = selectedDate[Calendar.DAY_OF_MONTH]
        val startDate = Calendar.getInstance()
        startDate[startYear, startMonth] = 1
        val endDate = Calendar.getInstance()
        endDate[startYear + 3, startMonth] = startDay
        // The library's select callback is left empty. Values are captured instead by the change
        // listener, which fires as the wheels scroll and stores into whichever end isSelectStart
        // chooses.
        timePickerView = TimePickerBuilder(this) { date, v -> }
            .setTimeSelectChangeListener { date ->
                if (isSelectStart) {
                    this@AddExpressPointActivity.startDate = date
                    pickerTextStartTime?.text = getTime(date)
                } else {
                    this@AddExpressPointActivity.endDate = date
                    pickerTextEndTime?.text = getTime(date)
                }
            }
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(com.valmeren.base.R.layout.layout_date_range_picker_view) { v ->
                val ivClose: AppCompatImageView = v.findViewById(com.valmeren.base.R.id.ivX)
                ivClose.VISIBLE()
                ivClose.setOnClickListener {
                    timePickerView?.dismiss()
                }
                val tvTitle: TextView? = v.findViewById(R.id.tvTitle)
                tvTitle?.text = "服务时间"
                pickerConfirm = v.findViewById(com.valmeren.base.R.id.text_confirm)
                pickerCancel = v.findViewById(com.valmeren.base.R.id.text_cancel)
                pickerTextStartTime = v.findViewById(com.valmeren.base.R.id.text_start_time)
                pickerTextStartTime?.hint = "开始时间"
                pickerTextStartTime?.isSelected = true
                pickerTextEndTime = v.findViewById(com.valmeren.base.R.id.text_end_time)
                pickerTextEndTime?.hint = "结束时间"
                ClickUtils.applySingleDebouncing(pickerConfirm) {
                    // Both ends must have been scrolled at least once, because only the change
                    // listener sets them. The ends are compared in milliseconds, so equal times
                    // pass. For example, a start of 09:00 and an end of 18:00 fill tvTime with
                    // "09:00-18:00".
                    if (this@AddExpressPointActivity.startDate == null || this@AddExpressPointActivity.endDate == null) {
                        showToast("请选择时间")
                        return@applySingleDebouncing
                    }
                    if (this@AddExpressPointActivity.startDate!!.time > this@AddExpressPointActivity.endDate!!.time) {
                        ToastUtils.showShort("开始时间不能大于结束时间")
                        return@applySingleDebouncing
                    }
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                    findViewById<AppCompatTextView>(R.id.tvTime).text =
                        getTime(this@AddExpressPointActivity.startDate!!) + "-" + getTime(
                            this@AddExpressPointActivity.endDate!!
                        )
                    check()
                }
                // Cancel clears both ends and their labels but leaves the picker open and tvTime
                // unchanged.
                pickerCancel?.setOnClickListener {
                    this@AddExpressPointActivity.startDate = null
                    pickerTextStartTime?.text = ""
                    this@AddExpressPointActivity.endDate = null
                    pickerTextEndTime?.text = ""
                }
                // The two labels act as tabs: selecting one routes later wheel scrolls to that end
                // and moves the selected state.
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
            .setTextColorOut(getColorById(this, com.valmeren.base.R.color.text_66))
            .setTextColorCenter(getColorById(this, com.valmeren.base.R.color.text_33))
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

    /**
     * Formats as 24-hour HH:mm in the default time zone; both the picker labels and the tvTime
     * text use this format.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    private fun showPop(v: View) {
        // The popup is 230dp wide, converted to pixels, and is shown 5px below the tapped type
        // view.
        val win = PopupWindow(ConvertUtils.dp2px(230f), ViewGroup.LayoutParams.WRAP_CONTENT)
        val view = LayoutInflater.from(this).inflate(R.layout.pop_select_express_point_type, null)
        view.findViewById<TextView>(R.id.tv1).setOnClickListener {
            // The option text written here is compared again in addPoint to derive the numeric
            // type, so the two strings must stay identical.
            findViewById<AppCompatTextView>(R.id.tvType).text = "代收点"
            check()
            win.dismiss()
        }
        view.findViewById<TextView>(R.id.tv2).setOnClickListener {
            findViewById<AppCompatTextView>(R.id.tvType).text = "快递柜"
            check()
            win.dismiss()
        }
        win.contentView = view
        // Being outside-touchable and focusable lets a tap outside the popup dismiss it.
        win.isOutsideTouchable = true
        win.isFocusable = true
        win.isTouchable = true
        win.showAsDropDown(v, 0, 5)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A matching result replaces the whole community list with the serialized list under
        // "uptown" rather than merging it, then shows the list and rechecks the form.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val list = it.getSerializableExtra("uptown") as MutableList<UptownBean>
                mAdapter?.setNewInstance(list)
                findViewById<RecyclerView>(R.id.rvUptown).apply {
                    VISIBLE()
                }
                check()
            }
        }
    }

    /**
     * Builds the request from the current form state. "address" carries the area text, while
     * "detailAddress" carries the typed street address. pictureUrl relies on check() having
     * required a non-empty mLogoUrl.
     */
    private fun addPoint() {
        val data = HashMap<String, Any>()
        data["transferName"] = findViewById<AppCompatEditText>(R.id.etName).text.toString()
        data["address"] = findViewById<AppCompatTextView>(R.id.tvArea).text.toString()
        data["serviceTime"] = findViewById<AppCompatTextView>(R.id.tvTime).text.toString()
        data["detailAddress"] = findViewById<AppCompatEditText>(R.id.etAddress).text.toString()
        data["pictureUrl"] = mLogoUrl!!
        // The type is 1 when the type text matches the option set from tv2, and 0 for the
        // other option.
        data["type"] = if (findViewById<AppCompatTextView>(R.id.tvType).text == "快递柜") 1 else 0
        // Only the ids of the selected communities are sent, as an array.
        data["villageList"] = mAdapter!!.data.map {
            it.villageId
        }.toMutableList().toTypedArray()

        // On success the user is routed to a shared success screen with a message and a follow-up
        // route to the record list.
        RxRequest.get(ApiManager.create(AppAPi::class.java).addExpressPoint(data), this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    val bundle = Bundle()
                    bundle.putString(
                        "content", "您的代收点添加申请已成功提交！我们将尽快审核您的申请，" +
                                "请耐心等待。感谢您的支持"
                    )
                    bundle.putString("route", "/mine/expressPointRecordListActivity")
                    RouteUtil.jump("/mine/commitSuccessActivity", bundle)
                }
            })
    }

    /**
     * Binds each community's village name to the row text; the remove button's click is registered
     * in initUptownRv.
     */
    inner class SelectUptownAdapter :
        BaseQuickAdapter<UptownBean, BaseViewHolder>(R.layout.item_list_select_uptown_add_point) {
        override fun convert(holder: BaseViewHolder, item: UptownBean) {
            holder.setText(R.id.tv, item.village)
        }

    }
}
