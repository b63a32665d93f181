/*
 * Shows a searchable device list loaded in one request, where the fragment's "type" argument picks
 * the flags sent to getManageDevice. getInstance stores the type in the arguments bundle, and
 * mType reads it lazily on first use. configAdapter adds a header whose search button calls
 * refreshData, which leads to getNetData sending the search box text. onConvert renders each
 * DeviceBean one way for bound devices and another for unbound ones.
 */
package com.solvevex.allloveagent.ui.device

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.loadNormalImage
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.DeviceBean
import com.solvevex.allloveagent.net.AppAPi

class DeviceListFragment :
    BaseListFragment<DeviceBean>() {
    companion object {
        /**
         * Create the fragment through this factory, since mType calls arguments!! and throws when
         * no bundle was set.
         */
        fun getInstance(type: Int): DeviceListFragment {
            val fragment = DeviceListFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Falls back to 1 if the bundle lacks the key, and is read only once.
     */
    private val mType: Int by lazy {
        arguments!!.getInt("type", 1)
    }
    private var etSearch: EditText? = null

    override fun configAdapter(adapter: BaseQuickAdapter<DeviceBean, BaseViewHolder>) {
        // Paging is off because getNetData requests the whole list in one call, with no page
        // number.
        mSwipe.setEnableLoadMore(false)
        val headerView: View = layoutInflater.inflate(R.layout.layout_header_device_list, requireView().findViewById(com.valmeren.base.R.id.rvList), false)
        adapter.addHeaderView(headerView)
        // Keeps the search header on screen while the empty view shows, so a search that matched
        // nothing can still be changed.
        adapter.headerWithEmptyEnable = true

        etSearch = headerView.findViewById<EditText>(R.id.etSearch)
        val btnSearch = headerView.findViewById<AppCompatButton>(R.id.btnSearch)
        val rlHint = headerView.findViewById<View>(R.id.rlHint)
        // rlHint and tvRecycle come with the shared header layout and are hidden in this list.
        rlHint.GONE()
        val tvRecycle = headerView.findViewById<TextView>(R.id.tvRecycle)
        tvRecycle.GONE()
        // Debounced, so a quick double tap starts only one reload.
        ClickUtils.applySingleDebouncing(btnSearch) {
            refreshData()
        }
    }

    override fun setItemLayout(): Int {
        return R.layout.item_list_device_common
    }

    override fun onConvert(helper: BaseViewHolder, item: DeviceBean) {
        // Unbound devices show only the code and stock-in time. Bound
        // devices also show owner, location and payment details.
        if (!item.bindStatus) {
            helper.setGone(R.id.tvPhone, true)
                .setGone(R.id.tvPower, true)
                .setGone(R.id.tvAddress, true)
                .setGone(R.id.tvUptown, true)
                .setGone(R.id.tvPayType, true)
            helper.setText(R.id.tvNo, "设备编号：" + item.code)
                .setText(R.id.tvTime, "入库时间：" + item.createTime)
        } else {
            // Rows are recycled, so this branch must show these views again after an unbound row
            // hid them.
            helper.setVisible(R.id.tvPhone, true)
                .setVisible(R.id.tvPower, true)
                .setVisible(R.id.tvAddress, true)
                .setVisible(R.id.tvUptown, true)
                .setVisible(R.id.tvPayType, true)
            helper.setText(R.id.tvNo, "设备编号：" + item.code)
                .setText(R.id.tvPhone, "手机号码：" + item.phone)
                .setText(R.id.tvPower, "电      量：" + (item.electricity ?: 0) + "%")
                .setText(R.id.tvAddress, "所在地区：" + item.installAddress)
                .setText(R.id.tvUptown, "小区名称：" + item.installVillage)
                .setText(R.id.tvPayType, "付费方式：" + getPayWay(item.payWay))
                .setText(R.id.tvTime, "绑定时间：" + item.bindTime)
        }

        helper.getView<ImageView>(R.id.ivStatus)
            .loadNormalImage(
                if (item.bindStatus) R.mipmap.ic_device_bind
                else R.mipmap.ic_device_unbind
            )
    }

    override fun getNetData() {
        RxRequest.get(
            when (mType) {
                1 -> {
                    ApiManager.create(AppAPi::class.java).getManageDevice(etSearch?.text.toString(), false, null)
                }
                2 -> {
                    ApiManager.create(AppAPi::class.java).getManageDevice(
                        etSearch?.text.toString(),
                        true, null)
                }

                3 -> {
                    ApiManager.create(AppAPi::class.java).getManageDevice(etSearch?.text.toString(), null, true)
                }

                else -> ApiManager.create(AppAPi::class.java).getManageDevice(etSearch?.text.toString(), null, null)
            }, this
        ).subscribe(object : HttpObserver<List<DeviceBean>>() {
            override fun onSuccess(response: BaseResponse<List<DeviceBean>>?) {
                // A null response or resultObj adds nothing; otherwise the list is copied into a
                // mutable list for addData.
                response?.resultObj?.let { addData(it.toMutableList()) }
            }

            override fun onError(code: String, message: String?) {
                super.onError(code, message)
                // Stops both swipe indicators so the spinner does not keep running after a failed
                // request.
                mSwipe.finishRefresh()
                mSwipe.finishLoadMore()
            }
        })
    }

    /**
     * Maps 0, 1 and 2 to their payment labels. Null or any other code gives an empty string, so
     * the row shows only its prefix.
     */
    private fun getPayWay(payType: Int?): String {
        return when (payType) {
            0 -> "免费"
            1 -> "自购"
            2 -> "押金"
            else -> ""
        }
    }
}
