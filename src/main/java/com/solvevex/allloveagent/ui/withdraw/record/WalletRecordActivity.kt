/*
 * Lists wallet records one month at a time, under a header that shows the chosen month and a
 * monthly income total and opens a year-month picker. mData holds the month used for requests. The
 * picker writes each scrolled value to mTempData, and only its confirm button copies that into
 * mData, relabels the header and reloads the list. getNetData requests the current page for that
 * month and appends its rows. onConvert styles each row and, for agent level 3, shows an action
 * button whose text later decides, in the child click listener, whether a reason dialog or a
 * confirm-payment dialog opens.
 */
package com.solvevex.allloveagent.ui.withdraw.record

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListActivity
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.WalletRecordBean
import com.solvevex.allloveagent.net.AppAPi
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WalletRecordActivity : BaseListActivity<WalletRecordBean.Info>() {

    /**
     * Header views stay null until configAdapter inflates the header; the request callback and the
     * picker write to them through safe calls.
     */
    private var tvTime: TextView? = null
    private var tvHint: TextView? = null

    /**
     * Month used for the list request; it starts at the current time.
     */
    private lateinit var mData: Date
    //时间选择器
    private var timePickerView: TimePickerView? = null
    //时间选择器取消、确定
    private var pickerCancel: TextView? = null
    private var pickerConfirm: TextView? = null
    //临时日期 ,当用户选择时间后，点击确定再赋值给mData
    private lateinit var mTempData: Date

    /**
     * Gives both lateinit dates a value at construction, so the header label and the first request
     * can format them before any pick is made.
     */
    init {
        mData = Date()
        mTempData = Date()
    }

    override fun configAdapter(adapter: BaseQuickAdapter<WalletRecordBean.Info, BaseViewHolder>) {
        // The header is inflated against the list only for layout params (attachToRoot false), and
        // the adapter then holds it. headerWithEmptyEnable keeps it shown when a month has no
        // records, so the month can still be changed.
        val layoutHeader =
            layoutInflater.inflate(R.layout.layout_header_wallet_record, findViewById<ViewGroup>(R.id.rv), false)
        adapter.addHeaderView(layoutHeader)
        adapter.headerWithEmptyEnable = true

        tvTime = layoutHeader.findViewById(R.id.tvTime)
        tvHint = layoutHeader.findViewById(R.id.tvHint)

        // Debounced so quick repeat taps don't reopen the picker; timePickerView is assigned just
        // below, and the safe call only runs on a tap, after initTimePicker.
        ClickUtils.applySingleDebouncing(tvTime) { timePickerView?.show() }

        initTimePicker()

        adapter.addChildClickViewIds(R.id.btnHandle)
        // The button text set in onConvert picks the action: the text used for status 2 opens the
        // refusal reason, and any other text (status 1) opens the confirm dialog with the row's
        // applyNo. A null reason or applyNo becomes an empty string.
        adapter.setOnItemChildClickListener { _, view, position ->
            val btn = view as AppCompatButton
            if (btn.id == R.id.btnHandle){
                if (btn.text == "查看原因"){
                    showRemitRefuse(adapter.getItem(position).reason.orEmpty())
                }else{
                    showRemitConfirm(adapter.getItem(position).applyNo.orEmpty())
                }
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val withdraw = adapter.getItem(position)
            // A null withdraw counts as 2; rows with 2 are not opened, and others go to the detail
            // screen, which reads the applyNo extra.
            if ((withdraw.withdraw ?: 2) == 2)return@setOnItemClickListener
            val bundle = Bundle().apply { putString("applyNo", withdraw.applyNo) }
            RouteUtil.jump("/mine/WalletRecordDetailActivity",bundle)
        }
    }

    override fun setItemLayout(): Int = R.layout.item_list_wallet_record

    override fun onConvert(holder: BaseViewHolder, item: WalletRecordBean.Info) {
        val btnHandle = holder.getView<AppCompatButton>(R.id.btnHandle)
        holder.setText(R.id.tvTitle, item.businessType)
            .setText(R.id.tvTime, item.createTime)
            .setText(R.id.tvMoney, item.amount)
            .setText(R.id.tvStatus, item.status ?: "")
            .setGone(R.id.tvStatus, item.status.isNullOrEmpty())
            .setTextColorRes(R.id.tvStatus, when (item.statusInt) {
                0 -> com.valmeren.base.R.color.main_blue
                1 -> com.valmeren.base.R.color.main_green
                else -> com.valmeren.base.R.color.main_red
            })

        item.amount?.run {
            // Amount text containing a plus sign, such as +12.00, is shown green; anything else
            // uses the default text color.
            holder.setTextColorRes(R.id.tvMoney,  if (contains("+")) com.valmeren.base.R.color.main_green else com.valmeren.base.R.color.text_33)
        }

        // Each branch sets visibility explicitly because row views are recycled, so a button shown
        // for one row must not stay shown on another. Only level 3 agents see it: status 1 gets
        // the confirm-payment text and status 2 the view-reason text.
        if (DataManager.USER_AGENT_LEVEL() == 3){
            when(item.statusInt){
                0 -> GONE(btnHandle)
                1 -> {
                    btnHandle.text = "确认打款"
                    VISIBLE(btnHandle)
                }
                2 -> {
                    btnHandle.text = "查看原因"
                    VISIBLE(btnHandle)
                }
                3 -> GONE(btnHandle)
                else -> GONE(btnHandle)
            }
        }else GONE(btnHandle)
    }

    /**
     * Requests the current page for mData in yyyy-MM form. On success the header total goes
     * through format2Double and the page's infos are appended with addData. On error the refresh
     * and load-more indicators are stopped so they don't keep spinning.
     */
    override fun getNetData() {
        RxRequest.get(ApiManager.create(AppAPi::class.java)
            .getWalletRecord(getCurPage(), getParamTime(mData)), this)
            .subscribe(object : HttpObserver<WalletRecordBean>() {
                override fun onSuccess(bean: BaseResponse<WalletRecordBean>?) {
                    bean?.resultObj?.run {
                        tvHint?.text = "本月累计收入: ¥${amount?.format2Double()}"
                        addData(this.infos)
                    }
                }
                override fun onError(code: String, msg: String?) {
                    super.onError(code, msg)
                    mSwipe?.finishRefresh()
                    mSwipe?.finishLoadMore()
                }
            })
    }

    /**
     * 展示打款拒绝弹窗
     */
    private fun showRemitRefuse(content: String) {
        // Fills the common dialog layout's title, content and single button; the content is
        // left-aligned because it starts with a label line followed by the reason.
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.run {
            findViewById<TextView>(R.id.tvTitle).text = "拒绝打款"
            findViewById<TextView>(R.id.tvContent).apply {
                this.gravity = Gravity.START
                this.text = "拒绝原因：\n$content"
            }
            findViewById<AppCompatButton>(R.id.btnCancel).apply {
                text = "我知道了"
                setOnClickListener { dialog.dismiss() }
            }
        }
    }

    /**
     * 展示打款确认弹窗
     */
    private fun showRemitConfirm(applyNo: String) {
        // Filled the same way as the refusal dialog, with a fixed explanation as the content.
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.run {
            findViewById<TextView>(R.id.tvTitle).text = "确认到账"
            findViewById<TextView>(R.id.tvContent).apply {
                this.gravity = Gravity.START
                this.text = "为了确保款项的准确处理，我们需要您确认是否已经收到了款项，请根据您实际收到款项的情况进行确认，确保款项信息准确无误"
            }
            // The cancel button is made visible; the block below gives it the confirm text and action.
            findViewById<AppCompatButton>(R.id.btnCancel).apply {
                VISIBLE(this)
                setOnClickListener { dialog.dismiss() }
            }
            // The request runs only when this button is tapped; on success the list is reloaded
            // through refreshData and the dialog is closed.
            findViewById<AppCompatButton>(R.id.btnCancel).apply {
                text = "确认"
                setOnClickListener {
                    RxRequest.get(ApiManager.create(AppAPi::class.java)
                        .confirmWithdraw(applyNo), this@WalletRecordActivity)
                        .subscribe(object : HttpObserver<Any>() {
                            override fun onSuccess(bean: BaseResponse<Any>?) {
                                refreshData()
                                dialog.dismiss()
                            }
                        })
                }
            }
        }
    }

    private fun initTimePicker() {
        // The label shows the current mData before any pick is made.
        tvTime?.text = getTime(mData)
        //时间选择器
        val instance: Calendar = Calendar.getInstance()
        val existYear: Int = instance.get(Calendar.YEAR)
        val existMonth: Int = instance.get(Calendar.MONTH)
        val existDay: Int = instance.get(Calendar.DATE)
        //时间选择器 ，自定义布局
        val startDate: Calendar = Calendar.getInstance()
        // Calendar is set as (year, month, day). The range starts on day 1 of the current month
        // three years back and ends today, so a picker opened in June spans June 1 three years
        // earlier to the current day.
        startDate[existYear - 3, existMonth] = 1
        val endDate: Calendar = Calendar.getInstance()
        endDate[existYear, existMonth] = existDay//这里的时间 最好与现在获取到的时间同、年、月保持一致
        // The select callback is empty; the chosen value reaches mTempData through the change
        // listener instead.
        timePickerView = TimePickerBuilder(this) { date: Date?, v: View? -> }
            .setTimeSelectChangeListener { date: Date ->
                mTempData = date
            }
            .setDate(instance)
            .setRangDate(startDate, endDate) //年月限制
            //自定义布局
            .setLayoutRes(com.valmeren.base.R.layout.layout_date_single_picker_view) { view ->
                view.findViewById<AppCompatImageView>(com.valmeren.base.R.id.ivX)
                    .setOnClickListener { timePickerView?.dismiss() }
                //实例化取消、确定的控件
                pickerConfirm = view.findViewById(com.valmeren.base.R.id.text_confirm) as TextView?
                pickerCancel = view.findViewById(com.valmeren.base.R.id.text_cancel) as TextView?
                pickerCancel?.setOnClickListener { timePickerView?.dismiss() }
                // Confirm is the only path that copies mTempData into mData. Closing with the X or
                // cancel leaves mData unchanged, though mTempData keeps the last scrolled value
                // for the next confirm.
                ClickUtils.applySingleDebouncing(pickerConfirm) {
                    timePickerView?.returnData() //手动调用returnData()回到数值 DialogInterface
                    timePickerView?.dismiss()
                    mData = mTempData
                    tvTime?.text = getTime(mData)
                    refreshData()
                }
            }
            .setTextColorOut(getColorById(this, com.valmeren.base.R.color.text_66)) //非选中项文字颜色
            .setTextColorCenter(getColorById(this, com.valmeren.base.R.color.main_green))
            .setLineSpacingMultiplier(1.6f) //设置数据上下间距
            .setDividerColor(Color.TRANSPARENT) //隐藏分割线
            .setBgColor(Color.WHITE)
            .setContentTextSize(22)
            //只显示年、月
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.5f)
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(true)
            .setOutSideCancelable(false)
            .build()
    }

    private fun getTime(date: Date): String { //可根据需要自行截取数据显示、
        // Display form for the header label: the year and two-digit month with Chinese unit
        // characters after each. A new formatter with the default locale is built on each call.
        val format: SimpleDateFormat = SimpleDateFormat("yyyy年MM月")
        return format.format(date)
    }

    private fun getParamTime(date: Date): String{
        // Request form of the same month, so a day in March gives the year followed by -03;
        // getWalletRecord receives this string.
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM")
        return format.format(date)
    }
}
