/*
 * Lets the user edit and save per-type fee settings for one community. The screen is identified by
 * the villageId of a serialized "uptown" extra. `onInit` calls `query`, which loads the config
 * list, keeps it in `mConfigList` and builds a list of rows with three numeric inputs each. Text
 * watchers write edits straight into the row items. The adapter holds a new list over the same
 * item objects, so `save` sends the edited objects by posting `mConfigList`. `save` does nothing
 * but show a toast until a query has succeeded.
 */
package com.solvevex.allloveagent.ui.uptown.config

import android.os.Bundle
import android.text.InputFilter

import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.callback.CusTextWatcher
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.widget.CashierInputFilter
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ErrandFeeConfigBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi

class SetCommunityHelpFeeActivity : BaseActivity() {

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_set_community)
    }

    /**
     * The cast throws if the "uptown" extra is missing or of another type; it is first read when
     * `query` runs in `onInit`.
     */
    private val mUptownBean: UptownBean by lazy { intent.getSerializableExtra("uptown") as UptownBean }

    override fun onInit(savedInstanceState: Bundle?) {
        query()
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCommit)) {
            save()
        }

    }

    /**
     * This stays null until `query` gets a non-null result; `save` relies on that to detect an
     * unloaded screen.
     */
    private var mConfigList: List<ErrandFeeConfigBean>? = null

    private fun initRv(list: List<ErrandFeeConfigBean>) {
        val adapter = object : BaseQuickAdapter<ErrandFeeConfigBean, BaseViewHolder>(R.layout.item_list_set_community) {
            override fun convert(holder: BaseViewHolder, item: ErrandFeeConfigBean) {

                holder.setText(R.id.tvTitle, item.getTypeName())
                holder.getView<EditText>(R.id.et1).apply {
                    // A null fee is shown as "0.00"; the percentage field below has no such
                    // default.
                    setText(item.fee ?: "0.00")
                    // The length filter caps input at 7 characters, e.g. "9999.99". Filters are
                    // set after `setText`, so the initial text is not filtered.
                    filters = arrayOf(CashierInputFilter(2), InputFilter.LengthFilter(7))
                    addTextChangedListener(object : CusTextWatcher {
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            s?.let {
                                // The watcher looks the item up by the holder's current position
                                // instead of capturing `item`. That element is the same object
                                // held in `mConfigList`, so the edit reaches `save`.
                                data[holder.layoutPosition].fee = s.toString()
                            }
                        }
                    })
                }

                holder.getView<EditText>(R.id.et2).apply {
                    setText(item.walkFee ?: "0.00")
                    filters = arrayOf(CashierInputFilter(2), InputFilter.LengthFilter(7))
                    addTextChangedListener(object : CusTextWatcher {
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            s?.let {
                                data[holder.layoutPosition].walkFee = s.toString()
                            }
                        }
                    })
                }

                holder.getView<EditText>(R.id.et3).apply {
                    setText(item.feePercent)
                    filters = arrayOf(CashierInputFilter(2), InputFilter.LengthFilter(7))
                    addTextChangedListener(object : CusTextWatcher {
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            s?.let {
                                data[holder.layoutPosition].feePercent = s.toString()
                            }
                        }
                    })
                }



                // Only the first row shows the `rl2` block with the second fee and uses
                // pet-feeding labels. Other rows hide `rl2` and leave `tv2` unchanged.
                if (holder.layoutPosition == 0) {

                    holder.setVisible(R.id.rl2, true)
                    holder.setText(R.id.tv1, "宠物喂养服务费（元/次）")
                    holder.setText(R.id.tv2, "宠物代遛服务费（元/只）")
                    holder.setText(R.id.tv3, "小费分成比（%）")

                } else {
                    holder.setGone(R.id.rl2, true)
                    holder.setText(R.id.tv1, "基础服务费（元/次）")
                    holder.setText(R.id.tv3, "小费分成比（%）")
                }

            }
        }
        // `toMutableList` copies the list itself, but the elements stay shared with `mConfigList`.
        adapter.setNewInstance(list.toMutableList())
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = adapter

    }

    private fun query() {
        RxRequest.get(ApiManager.create(AppAPi::class.java).queryCommunityConfig(mUptownBean.villageId), this)
            .subscribe(object : HttpObserver<List<ErrandFeeConfigBean>>() {
                override fun onSuccess(response: BaseResponse<List<ErrandFeeConfigBean>>?) {
                    // When `resultObj` is null, neither the list nor the rows are set up.
                    response?.resultObj?.let {
                        mConfigList = it
                        initRv(it)
                    }
                }
            })
    }

    private fun save() {

        if (mConfigList == null) {
            showToast("收费管理初始化失败！")
            return
        }

        // The whole list is posted, including rows whose values were not edited. On success only a
        // toast is shown, and the screen stays open.
        RxRequest.get(ApiManager.create(AppAPi::class.java).saveUptownConfig(mConfigList!!), this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    showToast("保存成功")
                }
            })

    }
}
