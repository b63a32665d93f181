/*
 * Lets a user view and edit one community's fee settings for a single service type, then send them
 * back to the server. The community and service type come from the launching intent. onInit sets
 * up the screen, and query loads the config into mConfigBean. Text watchers then write every edit
 * straight back into that bean and its weight entries, so save only posts the bean. save works
 * only after a query has succeeded, because until then mConfigBean is null.
 */
package com.solvevex.allloveagent.ui.uptown.config

import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.callback.CusTextWatcher
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.widget.CashierInputFilter
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ErrandFeeConfigBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.enumType.ServiceConfigType
import com.solvevex.allloveagent.net.AppAPi

class SetUptownFeeActivity : BaseActivity() {

    /**
     * Read on first use; the intent must carry an "uptown" extra that casts to UptownBean, or the
     * cast throws.
     */
    private val mUptownBean: UptownBean by lazy { intent?.getSerializableExtra("uptown") as UptownBean }

    private val mType: ServiceConfigType by lazy { intent?.getSerializableExtra("type") as ServiceConfigType }

    /**
     * Stays null until query gets a non-null result; the text watchers and save all check it
     * before use.
     */
    private var mConfigBean: ErrandFeeConfigBean? = null

    override fun getLayoutConfig(): LayoutConfig =
        LayoutConfig(R.layout.activity_set_uptown)

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        super.configTitleLayout(appbarBinding)
        appbarBinding.tvTitle.text = mType.nameStr
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Type 0 hides the base fee row. The etFee field is still filled by query, with "0.00"
        // when no fee comes back, so the length check on commit passes.
        if (mType.type == 0) {
            GONE(findViewById<RelativeLayout>(R.id.rlFee))
        } else {
            VISIBLE(findViewById<RelativeLayout>(R.id.rlFee))
        }
        // The debounce drops rapid repeat taps. Only empty fields are rejected here; the values
        // themselves are not checked.
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCommit)) {
            val feeLength = findViewById<AppCompatEditText>(R.id.etFee).text.toString().length
            if (feeLength == 0) {
                showToast("请输入社区助理分成费用！")
                return@applySingleDebouncing
            }
            val percentLength =
                findViewById<AppCompatEditText>(R.id.etPercent).text.toString().length
            if (percentLength == 0) {
                showToast("请输入小费分成比例！")
                return@applySingleDebouncing
            }
            save()
        }

        // Runs after the button is wired. A tap before the response arrives meets empty fields, or
        // the null guard in save.
        query()
    }


    private fun query() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).queryUptownConfig(mUptownBean.villageId, mType.typeStr),
            this
        ).subscribe(object : HttpObserver<ErrandFeeConfigBean>() {
            override fun onSuccess(response: BaseResponse<ErrandFeeConfigBean>?) {
                // A null response or result returns early and leaves mConfigBean null, so a later
                // save shows the init failure toast.
                val objectBean = response?.resultObj ?: return
                mConfigBean = objectBean
                // 基础分成费用
                findViewById<AppCompatEditText>(R.id.etFee).filters = arrayOf(
                    CashierInputFilter(2),
                    InputFilter.LengthFilter(7)
                )
                // When fee is null the field shows "0.00", but mConfigBean.fee stays null until
                // the user edits the field.
                findViewById<AppCompatEditText>(R.id.etFee).setText(objectBean.fee ?: "0.00")
                // Added after setText, so the initial fill does not trigger a write-back.
                findViewById<AppCompatEditText>(R.id.etFee).addTextChangedListener(object :
                    CusTextWatcher {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        if (s == null || mConfigBean == null)
                            return
                        // Stores the whole current text on each change, so clearing the field
                        // stores an empty string.
                        mConfigBean!!.fee = s.toString()
                    }
                })

                // 小费分成比例
                findViewById<AppCompatEditText>(R.id.etPercent).filters = arrayOf(
                    CashierInputFilter(2),
                    InputFilter.LengthFilter(7)
                )
                // Same filters and write-back pattern as the fee field, but with no fallback text
                // when feePercent is absent.
                findViewById<AppCompatEditText>(R.id.etPercent).setText(objectBean.feePercent)
                findViewById<AppCompatEditText>(R.id.etPercent).addTextChangedListener(object :
                    CusTextWatcher {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        if (s == null || mConfigBean == null)
                            return
                        mConfigBean!!.feePercent = s.toString()
                    }
                })

                // 按重量计费
                if (objectBean.weightAddition.isNullOrEmpty()) {
                    // A null or empty weightAddition hides the section, and no adapter is set on
                    // rvWeight.
                    GONE(findViewById<LinearLayoutCompat>(R.id.llWeight))
                } else {
                    VISIBLE(findViewById<LinearLayoutCompat>(R.id.llWeight))
                    val adapter =
                        object :
                            BaseQuickAdapter<ErrandFeeConfigBean.WeightAdditionDto, BaseViewHolder>(
                                R.layout.item_list_weight_addition
                            ) {
                            override fun convert(
                                holder: BaseViewHolder,
                                item: ErrandFeeConfigBean.WeightAdditionDto
                            ) {
                                // Labels the weight range, for example startWeight 0 and endWeight
                                // 5 give "0-5KG".
                                holder.setText(
                                    R.id.tv,
                                    item.startWeight.toString() + "-" + item.endWeight.toString() + "KG"
                                )
                                val v = holder.getView<EditText>(R.id.et)
                                val curr = item.additionFee
                                v.filters = arrayOf(
                                    CashierInputFilter(2),
                                    InputFilter.LengthFilter(7)
                                )
                                v.setText(curr.toString())
                                // Each edit updates the item at the holder's current
                                // layoutPosition, so the change goes to the row shown at the
                                // moment of typing. Surrounding spaces are trimmed before storing.
                                v.addTextChangedListener(object : CusTextWatcher {
                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                        s?.apply {
                                            data[holder.layoutPosition].additionFee =
                                                s.toString().trim()
                                        }
                                    }
                                })
                            }
                        }
                    // toMutableList copies the list but not its DTOs, so edits to additionFee
                    // change the same objects held in mConfigBean.weightAddition, and save sends
                    // them.
                    adapter.setNewInstance(objectBean.weightAddition?.toMutableList())
                    findViewById<RecyclerView>(R.id.rvWeight).adapter = adapter

                }
            }
        })
    }

    private fun save() {
        if (mConfigBean == null) {
            showToast("收费管理初始化失败！")
            return
        }
        // The single bean is wrapped in a list for the request body; only success gives feedback
        // here.
        RxRequest.get(ApiManager.create(AppAPi::class.java).saveUptownConfig(mutableListOf(mConfigBean!!)), this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    showToast("保存成功")
                }
            })
    }


}
