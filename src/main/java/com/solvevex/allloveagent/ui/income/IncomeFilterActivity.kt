/*
 * Lets the user pick an area, a village within it and a date range, then loads and shows income
 * totals and per-type order lists for that choice. onInit starts the district request and builds
 * the date picker; either outcome of that request opens the bottom filter dialog. In the dialog,
 * confirm walks the tabs in order: area, then village (fetched for the chosen area), then time.
 * The last step dismisses the dialog and calls getIncomeTotal. The adapters' checked positions
 * index into mAreaList and mUptownList, and the picker writes startDate and endDate, which later
 * steps read.
 */
package com.solvevex.allloveagent.ui.income

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.TabEntity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DateUtils
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.AgentAreaBean
import com.solvevex.allloveagent.bean.IncomeDetailBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Screen state lives in fields shared by the dialog, the picker and the network callbacks; the
 * summary views are looked up with findViewById each time results arrive.
 */
class IncomeFilterActivity : BaseActivity() {

    /**
     * Filled from agentManageDistrict; the area adapter's rows are built from it in the same
     * order, so a checked position n refers to mAreaList[n].
     */
    private val mAreaList = mutableListOf<AgentAreaBean>()
    /**
     * Refilled on each successful uptownList response; getIncomeTotal reads the entry at
     * uptownAdapter's checked position.
     */
    internal val mUptownList = mutableListOf<UptownBean>()
    private var areaAdapter: IncomeFilterAdapter? = null
    /**
     * Null until the first village response, then replaced by a new instance on each response,
     * which clears any earlier village pick.
     */
    internal var uptownAdapter: IncomeFilterAdapter? = null

    /**
     * Both dates are written as the picker wheels scroll, not only on confirm; getTimeParam
     * dereferences them with !!, relying on the tab-2 confirm check that both are set.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Chooses which of startDate and endDate the picker's change listener writes; tapping the
     * picker's start or end label toggles it, and it starts on start.
     */
    private var isSelectStart = true
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    /**
     * Built once in initTimePicker and shown again from both time fields in every dialog.
     */
    private var timePickerView: TimePickerView? = null
    private var pickerConfirm: TextView? = null
    private var pickerCancel: TextView? = null
    private var pickerTextStartTime: TextView? = null
    private var pickerTextEndTime: TextView? = null

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_income_filter)
    }

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.run {
            ivAction.VISIBLE()
            ivAction.setImageResource(R.mipmap.ic_income_filter)
            // Passing false makes the dialog's close icon only dismiss it, so the results already
            // on screen stay.
            ivAction.setOnClickListener { showFilterDialog(false) }
        }
    }

    /**
     * getDistricts is asynchronous, so the picker is built before the dialog that opens it can
     * appear.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        getDistricts()
        initTimePicker()
    }

    /**
     * A fresh dialog is built on each call; isFirst is true only when it opens after loading
     * districts, and then the close icon finishes the activity instead of dismissing.
     */
    private fun showFilterDialog(isFirst: Boolean) {
        val dialog = UIHelper.getAlertDialog(this, R.layout.dialog_income_filter, Gravity.BOTTOM)
        dialog.run {
            // Outside touches and default cancelling are off; the key listener turns a back press
            // into finishing the activity, whatever isFirst is.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setOnKeyListener { _, keyCode, event ->
                when {
                    // Only the down event is acted on, and returning true consumes it; other keys
                    // fall through.
                    keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN -> {
                        finish()
                        true
                    }
                    else -> false
                }
            }
        }

        dialog.window?.decorView?.let { v ->
            v.findViewById<ImageView>(R.id.ivX).setOnClickListener {
                if (isFirst) finish() else dialog.dismiss()
            }
            val commonTabLayout = v.findViewById<CommonTabLayout>(R.id.tabLayout)
            val rvArea = v.findViewById<RecyclerView>(R.id.rvArea)
            val rvUptown = v.findViewById<RecyclerView>(R.id.rvUptown)
            val llTime = v.findViewById<LinearLayout>(R.id.llTime)
            // These fields are overwritten whenever a dialog opens, so the picker's confirm writes
            // into the most recent dialog's fields.
            tvStartTime = v.findViewById(R.id.tvStartTime)
            tvEndTime = v.findViewById(R.id.tvEndTime)
            // Both fields open the same picker; which date changes depends on isSelectStart, not
            // on which field was tapped.
            ClickUtils.applySingleDebouncing(tvStartTime) { timePickerView?.show() }
            ClickUtils.applySingleDebouncing(tvEndTime) { timePickerView?.show() }
            val btnReset = v.findViewById<AppCompatButton>(R.id.btnCancel)
            val btnConfirm = v.findViewById<AppCompatButton>(R.id.btnConfirm)
            val tabStringList = arrayListOf<CustomTabEntity>(
                TabEntity("区域选择"),
                TabEntity("小区选择"),
                TabEntity("自定义时间")
            )
            commonTabLayout.setTabData(tabStringList)
            commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Positions follow tabStringList: 0 shows the area list, 1 the village list, 2
                    // the time range, and the confirm label differs only on the time tab.
                    when (position) {
                        0 -> {
                            rvArea.VISIBLE()
                            rvUptown.GONE()
                            llTime.GONE()

                            btnConfirm.text = "保存"
                        }
                    1 -> {
                        rvArea.GONE()
                        rvUptown.VISIBLE()
                        llTime.GONE()

                        btnConfirm.text = "保存"
                    }
                    2 -> {
                        rvArea.GONE()
                        rvUptown.GONE()
                        llTime.VISIBLE()

                        btnConfirm.text = "确定"
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
            })
            //区域列表
            areaAdapter = IncomeFilterAdapter()
            // The empty view appears when mAreaList has no entries, as after a failed district
            // request.
            UIHelper.setEmptyView(areaAdapter!!)
            areaAdapter?.setOnItemClickListener { _, _, position -> areaAdapter?.setCheck(position) }
            areaAdapter?.setNewInstance(mAreaList.map { it.district }.toMutableList())
            rvArea.adapter = areaAdapter
            //点击重置
            btnReset.setOnClickListener {
                // Reset clears only the current tab; -1 is the unselected value that the confirm
                // checks compare against.
                when (commonTabLayout.currentTab) {
                    0 -> areaAdapter?.setCheck(-1)
                    1 -> uptownAdapter?.setCheck(-1)
                    2 -> {
                        tvStartTime?.text = ""
                        tvEndTime?.text = ""
                        startDate = null
                        endDate = null
                    }
                }
            }
            //点击确定
            btnConfirm.setOnClickListener {
                // Each tab validates its own pick before moving on; only tab 2 starts the income
                // request.
                when (commonTabLayout.currentTab) {
                    0 -> {
                        // getCheck is -1 when nothing is picked; returning the toast call leaves
                        // the tab unchanged.
                        if (areaAdapter!!.getCheck() == -1) return@setOnClickListener "请选择区域！".showToast()

                        // Views and label are set by hand below to the same state onTabSelect
                        // gives position 1.
                        commonTabLayout.currentTab = 1

                        rvArea.GONE()
                        rvUptown.VISIBLE()
                        llTime.GONE()
                        btnConfirm.text = "保存"

                        //小区列表
                        RxRequest.get(
                            ApiManager.create(AppAPi::class.java)
                                .uptownList(mAreaList[areaAdapter!!.getCheck()].address, null), this
                        )
                            .subscribe(object : HttpObserver<List<UptownBean>>() {
                                // A null resultObj leaves the previous list and adapter in place;
                                // otherwise both are replaced.
                                override fun onSuccess(response: BaseResponse<List<UptownBean>>?) {
                                    response?.resultObj?.let {
                                        mUptownList.clear()
                                        mUptownList.addAll(it)

                                        uptownAdapter = IncomeFilterAdapter()
                                        UIHelper.setEmptyView(uptownAdapter!!)
                                        uptownAdapter?.setOnItemClickListener { _, _, position ->
                                            uptownAdapter?.setCheck(position)
                                        }
                                        uptownAdapter!!.setNewInstance(
                                            mUptownList.map { it.village }.toMutableList()
                                        )
                                        rvUptown.adapter = uptownAdapter
                                    }
                                }
                            })
                    }
                    1 -> {
                        // A null uptownAdapter means the village list has not loaded, which counts
                        // as no pick.
                        if ((uptownAdapter?.getCheck() ?: -1) == -1)
                            return@setOnClickListener "请选择小区！".showToast()

                        commonTabLayout.currentTab = 2

                        rvArea.GONE()
                        rvUptown.GONE()
                        llTime.VISIBLE()
                        btnConfirm.text = "确定"
                    }
                    2 -> {
                        // Scrolling the picker alone can set both dates, even if its confirm was
                        // never pressed.
                        if ((startDate == null) || (endDate == null)) {
                            return@setOnClickListener "请选择时间".showToast()
                        }

                        // Tabs can be reached by tapping without confirming earlier steps, so this
                        // guards the !! and list indexing in getIncomeTotal.
                        if (((areaAdapter?.getCheck() ?: -1) == -1) || ((uptownAdapter?.getCheck() ?: -1) == -1)) {
                            return@setOnClickListener "请选择区域或小区".showToast()
                        }

                        dialog.dismiss()
                        getIncomeTotal()
                    }
                }
            }
        }
    }

    /**
     * The wheels show year, month and day only, bounded from five years back up to the current
     * moment.
     */
    private fun initTimePicker() {
            val c = Calendar.getInstance()
            val year = c[Calendar.YEAR]
            val month = c[Calendar.MONTH]
            val day = c[Calendar.DAY_OF_MONTH]
            val startCalendar = Calendar.getInstance()
            // The later set call alone decides the lower bound: today's month and day in year Y -
            // 5 when the current year is Y.
            startCalendar.set(year, month, 1)
            startCalendar.set(year - 5, month, day)
            val endCalendar = Calendar.getInstance()
            // The select callback is empty; dates are captured by the change listener below.
            timePickerView = TimePickerBuilder(this) { _, _ ->
            }
                .setTimeSelectChangeListener {
                    // Runs on each wheel change, so the chosen label updates while scrolling,
                    // before any confirm.
                    if (isSelectStart) {
                        this.startDate = it
                        pickerTextStartTime?.text = getTime(it)
                    } else {
                        this.endDate = it
                        pickerTextEndTime?.text = getTime(it)
                    }
                }
                .setDate(c)
                .setRangDate(startCalendar, endCalendar)
                .setLayoutRes(com.valmeren.base.R.layout.layout_date_range_picker_view) { v ->
                    v.findViewById<AppCompatImageView>(R.id.ivX).setOnClickListener {
                        timePickerView?.dismiss()
                    }
                    pickerConfirm = v.findViewById(com.valmeren.base.R.id.text_confirm)
                    pickerCancel = v.findViewById(com.valmeren.base.R.id.text_cancel)
                    pickerTextStartTime = v.findViewById(com.valmeren.base.R.id.text_start_time)
                    // Starts selected to match isSelectStart being true.
                    pickerTextStartTime?.isSelected = true
                    pickerTextEndTime = v.findViewById(com.valmeren.base.R.id.text_end_time)
                    ClickUtils.applySingleDebouncing(pickerConfirm) {
                        // If either date is null the outer let yields null and the elvis branch
                        // shows the toast.
                        startDate?.let {
                            endDate?.let {
                                // Equal millisecond times pass, so start and end may fall on the
                                // same moment.
                                if (this.startDate!!.time > this.endDate!!.time) {
                                    ToastUtils.showShort("开始时间不能大于结束时间")
                                    return@applySingleDebouncing
                                }

                                timePickerView?.returnData()
                                timePickerView?.dismiss()
                                // The dialog fields only display the dates; later requests read
                                // startDate and endDate.
                                tvStartTime?.text = getTime(startDate!!)
                                tvEndTime?.text = getTime(endDate!!)
                                tvStartTime?.isSelected = true
                                tvEndTime?.isSelected = true
                            }
                        } ?: kotlin.run { "请选择时间！".showToast() }
                    }
                    // Cancel clears both dates and labels but leaves the picker open.
                    pickerCancel?.setOnClickListener {
                        pickerTextStartTime?.text = ""
                        startDate = null
                        pickerTextEndTime?.text = ""
                        endDate = null
                    }
                    pickerTextStartTime?.setOnClickListener {
                        // The wheels keep their position, so the newly chosen date is only written
                        // when they next move.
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
                .setTextColorCenter(getColorById(com.valmeren.base.R.color.text_33))
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(Color.TRANSPARENT)
                .setBgColor(Color.WHITE)
                .setContentTextSize(22)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(true)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build()

            //修改样式+改变时间选择控件的排列
            (timePickerView?.dialogContainerLayout?.layoutParams as FrameLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    leftMargin = 0
                    rightMargin = 0
                }
            // Places the picker window at the bottom at full width, matching the filter dialog.
            timePickerView?.dialog?.window?.apply {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes.gravity = Gravity.BOTTOM
            }
        }

        private fun getTime(date: Date): String {
            // Uses the default locale; month and day are zero-padded, with the Chinese year, month
            // and day characters as separators.
            val format = SimpleDateFormat("yyyy年MM月dd日")
            return format.format(date)
        }

        /**
         * 查询区域列表
         */
        private fun getDistricts() {
            // Both success and error open the first dialog; a success with a null resultObj opens
            // nothing.
            RxRequest.get(ApiManager.create(AppAPi::class.java).agentManageDistrict(), this)
                .subscribe(object :
                    HttpObserver<List<AgentAreaBean>>() {
                    override fun onSuccess(response: BaseResponse<List<AgentAreaBean>>?) {
                        response?.resultObj?.let {
                            mAreaList.clear()
                            mAreaList.addAll(it)
                            showFilterDialog(true)
                        }
                    }

                    // mAreaList keeps its earlier contents, empty at start, so the dialog opens
                    // showing its empty view.
                    override fun onError(code: String, message: String?) {
                        super.onError(code, message)
                        showFilterDialog(true)
                    }
                })
        }

        /**
         * 获取收益统计
         */
        private fun getIncomeTotal() {
            // Shows the date part before the first space of each time parameter, then the area's
            // address; getTimeParam recomputes from the same dates on every call.
            findViewById<TextView>(R.id.tvTime).text =
                "${getTimeParam().first.split(" ")[0]} 至 ${getTimeParam().second.split(" ")[0]} ${mAreaList[areaAdapter!!.getCheck()].address}"
            RxRequest.get(
                ApiManager.create(AppAPi::class.java).getIncomeDetail(
                    mAreaList[areaAdapter!!.getCheck()].address, getTimeParam().first,
                    getTimeParam().second, mUptownList[uptownAdapter!!.getCheck()].villageId
                ), this
            )
                .subscribe(object :
                    HttpObserver<IncomeDetailBean>() {
                    override fun onSuccess(response: BaseResponse<IncomeDetailBean>?) {
                        response?.resultObj?.let {
                            // Amounts go through format2Double; order lists are copied into
                            // mutable lists for the adapters.
                            findViewById<TextView>(R.id.tvTotalIncome).text =
                                it.totalProfit.format2Double()
                            findViewById<TextView>(R.id.tvErrandNum).text =
                                it.serviceOrderNum.toString()
                            findViewById<TextView>(R.id.tvErrandIncome).text =
                                "¥${it.serviceOrderProfit.format2Double()}"
                            findViewById<TextView>(R.id.tvShopNum).text =
                                it.shoppingOrderNum.toString()
                            findViewById<TextView>(R.id.tvShopIncome).text =
                                "¥${it.shoppingOrderProfit.format2Double()}"

                            // New adapters are built on each response, replacing the previous
                            // results.
                            initShopRv(it.shoppingOrder.toMutableList())
                            initErrandRv(it.serviceOrder.toMutableList())
                        }
                    }
                })
        }

    /**
     * 返回开始日期 00:00:00 与结束日期 23:59:59 的时间参数
     */
    private fun getTimeParam(): Pair<String, String> {
        // stampToDay cuts each date to its day and a boundary time is appended, so the range
        // covers whole days whatever time of day the picker captured.
        val start = DateUtils.dateToTimeStamp(
            "yyyy-MM-dd HH:mm:ss",
            DateUtils.stampToDay(startDate!!.time) + " 00:00:00"
        )
        val end = DateUtils.dateToTimeStamp(
            "yyyy-MM-dd HH:mm:ss",
            DateUtils.stampToDay(endDate!!.time) + " 23:59:59"
        )
        // Both timestamps are formatted back into strings, the form getIncomeDetail takes.
        return Pair(DateUtils.stampToDateTime(start), DateUtils.stampToDateTime(end))
    }

    /**
     * 商户订单分类
     */
    private fun initShopRv(data: MutableList<IncomeDetailBean.TypeItem>) {
        val adapter =
            object :
                BaseQuickAdapter<IncomeDetailBean.TypeItem, BaseViewHolder>(
                    R.layout.item_list_income_shop_order
                ) {
                override fun convert(holder: BaseViewHolder, item: IncomeDetailBean.TypeItem) {
                    holder.setText(R.id.tvTitle, item.type)
                        .setText(R.id.tvNum, item.orderNum.toString())
                        .setText(
                            R.id.tvIncome,
                            "¥${item.profit.format2Double()}"
                        )
                }
            }
        // Inflated with a parent but not attached, so the list's layout params apply to the
        // header.
        val header =
            layoutInflater.inflate(
                R.layout.layout_header_list_income_shop_order,
                findViewById(R.id.rvShopOrder), false
            )
        adapter.addHeaderView(header)
        // Keeps the header visible when data is empty.
        adapter.headerWithEmptyEnable = true
        adapter.setNewInstance(data)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // "1" is the index sent for shop orders; the row's type goes as secondIndex.
            bundle.putString("index", "1")
            bundle.putString("secondIndex", adapter.getItem(position).type)
            RouteUtil.jump("/mine/OrderListActivity", bundle)
        }
        findViewById<RecyclerView>(R.id.rvShopOrder).adapter = adapter
    }

    /**
     * 跑腿订单分类
     */
    private fun initErrandRv(data: MutableList<IncomeDetailBean.TypeItem>) {
        val adapter =
            object :
                BaseQuickAdapter<IncomeDetailBean.TypeItem, BaseViewHolder>(
                    R.layout.item_list_income_shop_order
                ) {
                override fun convert(holder: BaseViewHolder, item: IncomeDetailBean.TypeItem) {
                    holder.setText(R.id.tvTitle, item.type)
                        .setText(R.id.tvNum, item.orderNum.toString())
                        .setText(
                            R.id.tvIncome,
                            "¥${item.profit.format2Double()}"
                        )
                }
            }
        val header =
            layoutInflater.inflate(
                R.layout.layout_header_list_income_shop_order,
                findViewById(R.id.rvShopOrder), false
            )
        adapter.addHeaderView(header)
        adapter.headerWithEmptyEnable = true
        adapter.setNewInstance(data)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // "0" is the index sent for errand orders; the row's type goes as secondIndex.
            bundle.putString("index", "0")
            bundle.putString("secondIndex", adapter.getItem(position).type)
            RouteUtil.jump("/mine/OrderListActivity", bundle)
        }
        findViewById<RecyclerView>(R.id.rvErrandOrder).adapter = adapter
    }

}
