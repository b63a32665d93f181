/*
 * Lets the user pick one or more residential communities from a searchable list and hands the
 * picks back to the caller. The launch extras "area" and "single" set the title and search prefix,
 * and choose both the selection mode and the endpoint that is queried. The first load in onInit
 * and every search go through getUptownList. Its success callbacks replace the adapter data and
 * clear the single selection. On OK the adapter's checked items are returned under "uptown" with
 * RESULT_OK, while cancel simply finishes.
 */
package com.solvevex.allloveagent.ui.uptown.select

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showToast
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi
import java.io.Serializable

/**
 * 选择小区
 */
class SelectUptownActivity : BaseActivity() {

    /**
     * Read once from the launch intent; when absent the base title is left unchanged.
     */
    private val areaTitle: String? by lazy { intent.getStringExtra("area") }

    // 是否只能选择一个小区
    private val mSingle: Boolean by lazy { intent.getBooleanExtra("single", false) }

    /**
     * Built in initRv, which onInit runs before any click or request can call back, so the ?.
     * guards only skip work while it is still null.
     */
    private var mAdapter: Adapter? = null

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_select_uptown)
    }

    @SuppressLint("SetTextI18n")
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        areaTitle?.let {
            appbarBinding.tvTitle.text = it
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCancel)) {
            finish()
        }
        // An empty selection shows a toast and keeps the activity open instead of returning an
        // empty result.
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnOk)) {
            mAdapter?.let {
                val checkList = it.getCheck()
                if (checkList.isEmpty()) {
                    "请选择小区".showToast()
                    return@applySingleDebouncing
                }
                val intent = Intent()
                intent.putExtra("uptown", checkList as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // The empty-text check guards only this button; the initial load in onInit runs with
        // whatever the field holds.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.tvSearch)) {
            val search = findViewById<AppCompatEditText>(R.id.etSearch).text.toString()
            if (search.isEmpty()) {
                "请输入小区".showToast()
                return@applySingleDebouncing
            } //  开始搜索
            getUptownList()
        }

        initRv()
        getUptownList()
    }

    private fun initRv() {
        mAdapter = Adapter().apply {
            // A tap moves the single selection or flips the tapped item's flag, depending on the
            // mode.
            setOnItemClickListener { _, _, position ->
                this.setCheck(position)
            }
        }
        findViewById<RecyclerView>(R.id.rvUptown).apply {
            adapter = mAdapter
        }
    }

    // 获取小区
    private fun getUptownList() {
        // Single mode queries uptownListGaoDe with one combined string, while multi mode queries
        // uptownList with area and keyword as separate arguments.
        if (mSingle) {
            getGaoDeUptown()
        } else {
            getUserUptown()
        }
    }

    // 高德地图
    private fun getGaoDeUptown() {
        // The area is prepended to the trimmed input, so area "A" and input " B " produce the
        // search "AB".
        val search = "$areaTitle" +
                findViewById<AppCompatEditText>(R.id.etSearch).text.toString().trim()
        RxRequest.get(
            ApiManager.create(AppAPi::class.java)
                .uptownListGaoDe(search),
            this
        )
            .subscribe(object : HttpObserver<List<UptownBean>>() {
                override fun onSuccess(response: BaseResponse<List<UptownBean>>?) {
                    // A null response or resultObj keeps the current list; otherwise the new list
                    // replaces it and resetCheck drops the old position, which no longer refers to
                    // the same item.
                    response?.resultObj?.let {
                        mAdapter?.apply {
                            setNewInstance(it.toMutableList())
                            resetCheck()
                        }
                    }
                }
            })

    }

    // 是用户的小区
    private fun getUserUptown() {
        val search = findViewById<AppCompatEditText>(R.id.etSearch).text.toString().trim()
        RxRequest.get(
            ApiManager.create(AppAPi::class.java)
                .uptownList(areaTitle!!, search),
            this
        )
            .subscribe(object : HttpObserver<List<UptownBean>>() {
                override fun onSuccess(response: BaseResponse<List<UptownBean>>?) {
                    response?.resultObj?.let {
                        mAdapter?.apply {
                            setNewInstance(it.toMutableList())
                            resetCheck()
                        }
                    }
                }
            })
    }

    private inner class Adapter : BaseQuickAdapter<UptownBean, BaseViewHolder>(
        R.layout.item_list_uptown_search_result
    ) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: UptownBean) {
            holder.setText(R.id.tvName, item.village)
            holder.setText(R.id.tvAddress, item.detailAddress)
            if (mSingle) {
                // In single mode the selection is a row position, so only the row equal to mCurPos
                // shows checked; in multi mode each bean carries its own isCheck flag.
                holder.getView<AppCompatCheckBox>(R.id.cbSelect).isChecked = holder.layoutPosition == mCurPos
            } else {
                holder.getView<AppCompatCheckBox>(R.id.cbSelect).isChecked = item.isCheck
            }
        }

        /**
         * -1 means nothing is selected; only single mode reads it.
         */
        var mCurPos = -1
        fun setCheck(position: Int) {
            if (mSingle) {
                mCurPos = position
            } else {
                data[position].isCheck = !data[position].isCheck
            }
            // A full refresh is needed so the previously selected row is unchecked as well.
            notifyDataSetChanged()
        }

        /**
         * Only the position is cleared; multi-mode flags arrive with the new beans from the
         * response.
         */
        fun resetCheck() {
            mCurPos = -1
            notifyDataSetChanged()
        }

        // 选中的小区列表
        fun getCheck(): MutableList<UptownBean> {
            // With mCurPos at -1 this returns an empty list; otherwise it returns at most one item
            // in single mode, or every flagged item in multi mode.
            return if (mSingle) {
                if (mCurPos == -1) {
                    mutableListOf()
                } else {
                    mutableListOf(getItem(mCurPos))
                }
            } else {
                data.filter { it.isCheck }.toMutableList()
            }
        }
    }
}
