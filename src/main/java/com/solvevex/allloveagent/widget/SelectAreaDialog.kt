/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a province, then a
 * city, then a district from a JSON asset, and hands the three labels to a callback. Constructing
 * it inflates the layout, shows the dialog at once, parses the area tree and opens the first tab.
 * Each tab change builds a new RecyclerView adapter from the matching level of the tree, with the
 * stored index marked as checked. Tapping an item records its index, clears the deeper indices,
 * updates the tab labels and moves to the next tab. A pick on the third tab reports the labels and
 * closes the dialog.
 */
package com.solvevex.allloveagent.widget

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.CityBean

class SelectAreaDialog(activity: AppCompatActivity, private val callback: OnAreaCallback) :
    AlertDialog(activity) {

    private var llTab: LinearLayoutCompat? = null
    private var rvCity: RecyclerView? = null

    private var tv1: TextView? = null
    private var tv2: TextView? = null
    private var tv3: TextView? = null

    private var mAreaData: List<CityBean>? = null

    // data item
    private var mProvinceIndex = -1
    /**
     * Indices into mAreaData, into its children and into their children. A value of -1 means that
     * level is not chosen yet.
     */
    private var mCityIndex = -1
    private var mDistrictIndex = -1

    // 当前选中tab
    private var mCurTab = 0

    /**
     * Replaced by a new adapter each time a tab opens, so the list and its checked row always
     * match mCurTab.
     */
    private var mAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    init {
        initView()
        mProvinceIndex = -1
        mCityIndex = -1
        mDistrictIndex = -1
    }

    private fun initView() {
        val layout = View.inflate(context, R.layout.dialog_select_area, null)
        setView(layout)
        llTab = layout.findViewById(R.id.llTab)
        rvCity = layout.findViewById(R.id.rvCity)
        tv1 = layout.findViewById(R.id.tv1)
        tv2 = layout.findViewById(R.id.tv2)
        tv3 = layout.findViewById(R.id.tv3)
        // setWindowSize calls show(), so the dialog is already visible before the area data is
        // loaded and the first list is filled.
        setWindowSize()
        // 获取城市数据
        mAreaData = getAreaData()
        // 未选择省市区
        mProvinceIndex = -1
        mCityIndex = -1
        mDistrictIndex = -1
        setTabSelect(0)

        //添加点击监听
        ClickUtils.applySingleDebouncing(tv1) {
            setTabSelect(0)
        }
        ClickUtils.applySingleDebouncing(tv2) {
            setTabSelect(1)
        }
        ClickUtils.applySingleDebouncing(tv3) {
            setTabSelect(2)
        }
    }

    /**
     * 设置弹窗位置和大小
     */
    private fun setWindowSize() {
        show()
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Bottom gravity, no background, no decor padding and a match-parent width make the dialog
        // sit flush against the bottom edge of the screen.
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawable(null)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

    private fun getAreaData(): List<CityBean> {
        val json = UIHelper.getJsonFromAsset(context, "cityData.json")
        val typeToken = object : TypeToken<List<CityBean>>() {}
        // The TypeToken keeps the generic element type, so Gson builds CityBean objects rather
        // than untyped maps.
        return Gson().fromJson(json, typeToken.type)
    }

    /**
     * 初始化rv
     */
    private fun initRV(data: List<String>, curIndex: Int) {
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_city, data.toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val tvCity = helper.getView<TextView>(R.id.tvCity)
                tvCity.text = item

                // Example: opening the city tab with mCityIndex 3 shows the check icon only on the
                // fourth row. An index of -1 matches no row, so no row is checked.
                if (curIndex == helper.layoutPosition) {
                    tvCity.isSelected = true
                    tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        com.valmeren.base.R.mipmap.img_cb_login_s, 0
                    )
                } else {
                    tvCity.isSelected = false
                    tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }
            }
        }

        // position indexes the list that setTabSelect built for mCurTab, so it maps directly into
        // the same level of mAreaData.
        mAdapter?.setOnItemClickListener { _, _, position ->
            when (mCurTab) {
                0 -> {
                    mProvinceIndex = position
                    // A new province clears the city and district, so later tabs cannot show
                    // children of the previous province.
                    mCityIndex = -1
                    mDistrictIndex = -1
                    tv1?.text = mAreaData!![position].label
                    tv2?.text = "请选择"
                    tv3?.text = "请选择"
                    setTabSelect(1)
                }
                1 -> {
                    mCityIndex = position
                    mDistrictIndex = -1
                    tv2?.text = mAreaData!![mProvinceIndex].children[mCityIndex].label
                    tv3?.text = "请选择"
                    setTabSelect(2)
                }
                2 -> {
                    mDistrictIndex = position
                    // All three labels are read from the stored indices, which were set by the
                    // clicks on the earlier tabs.
                    callback.areaCallback(
                        mAreaData!![mProvinceIndex].label,
                        mAreaData!![mProvinceIndex].children[mCityIndex].label,
                        mAreaData!![mProvinceIndex].children[mCityIndex].children[mDistrictIndex].label,
                    )
                    dismiss()
                }
                else -> {}
            }
        }

        rvCity?.adapter = mAdapter
    }

    private fun setTabSelect(position: Int) {
        // Tapping tv2 before a province is chosen, or tv3 before a city is chosen, does nothing:
        // the current tab and its list stay as they are.
        if (position == 1 && mProvinceIndex == -1) return
        if (position == 2 && mCityIndex == -1) return
        mCurTab = position
        // Clears every tab first, so only the child at position ends up selected.
        for (index in 0 until llTab!!.childCount) {
            llTab!!.getChildAt(index).isSelected = false
        }
        llTab!!.getChildAt(position).isSelected = true
        when (mCurTab) {
            0 -> {
                val list = mAreaData!!.map { it.label }
                initRV(list, mProvinceIndex)
            }
            1 -> {
                val list = mAreaData!![mProvinceIndex].children.map { it.label }
                initRV(list, mCityIndex)
            }
            2 -> {
                val list = mAreaData!![mProvinceIndex].children[mCityIndex].children.map { it.label }
                initRV(list, mDistrictIndex)
            }
            else -> {}
        }
    }

    /**
     * Implemented by the caller, and called once per completed district choice, just before the
     * dialog is dismissed.
     */
    interface OnAreaCallback {
        fun areaCallback(province: String, city: String, district: String)
    }
}
