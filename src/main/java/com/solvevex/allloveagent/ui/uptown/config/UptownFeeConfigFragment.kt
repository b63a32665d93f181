// The "收费管理" tab of UptownConfigActivity: lists the service types and opens the fee settings of each.
package com.solvevex.allloveagent.ui.uptown.config

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.enumType.ServiceConfigType

/**
 * Built through getInstance, which stores the uptown in the arguments. Every row forwards that
 * uptown to the screen it opens.
 */
class UptownFeeConfigFragment : BaseFragment() {

    companion object {
        /**
         * This is the only shown place that sets the "uptown" argument. A fragment made another
         * way has no arguments, so mUptownBean's !! throws on first use.
         */
        fun getInstance(uptown: UptownBean): UptownFeeConfigFragment {
            val fragment = UptownFeeConfigFragment()
            val args = Bundle()
            args.putSerializable("uptown", uptown)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is read lazily, on the first button tap, not when the fragment is created.
     */
    private val mUptownBean by lazy { arguments?.getSerializable("uptown")!! as UptownBean }

    override fun getLayoutId(): Int {
        return R.layout.fragment_uptown_fee_config
    }

    override fun getData() {
        // There is one row per ServiceConfigType constant, in declaration order; the list does not
        // depend on the uptown.
        val adapter = object : BaseQuickAdapter<ServiceConfigType, BaseViewHolder>(
            R.layout.item_list_fee_config, ServiceConfigType.values().toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: ServiceConfigType) {
                holder.setText(R.id.tvTitle, item.nameStr)
            }
        }
        // Only taps on btnConfig reach the listener below. Taps elsewhere on a row do nothing.
        adapter.addChildClickViewIds(R.id.btnConfig)
        adapter.setOnItemChildClickListener { _, _, position ->
            val type = adapter.getItem(position)
            // Community help has its own screen with one row per help service; the other types
            // share the per-type fee screen.
            if (type == ServiceConfigType.HELP) {
                RouteUtil.jump("/mine/SetCommunityHelpFeeActivity", Bundle().apply {
                    putSerializable("uptown", mUptownBean)
                })
            } else {
                RouteUtil.jump("/mine/setUptownFeeActivity", Bundle().apply {
                    putSerializable("uptown", mUptownBean)
                    // The chosen type travels as a Serializable next to the uptown, so the shared
                    // screen knows which fee to set.
                    putSerializable("type", type)
                })
            }
        }
        // requireView throws if the view does not exist yet, so getData has to run after the
        // fragment's view is created.
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }
}
