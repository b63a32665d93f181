/*
 * Shows one paged list of orders, either service orders or shop orders, chosen by the "type"
 * argument and filtered by an optional "kind" argument. getInstance packs both values into the
 * fragment's arguments, and the lazy fields read them back on first use. getNetData picks the
 * endpoint from mType, requests the current page and hands the returned records to addData. The
 * adapter maps each order's itemType (1 to 4) to a layout, and convert delegates to onConvert,
 * which fills that layout and then colours the shared status view. Tapping a copy view in any row
 * copies that row's order number.
 */
package com.solvevex.allloveagent.ui.order

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseMultiListFragment
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.top_fun.showToast
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.OrderBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.net.AppAPi

/**
 * 订单多列表
 */
class OrderMultiListFragment : BaseMultiListFragment<OrderBean>() {

    /**
     * Lazy, so arguments are read on first access after the fragment is attached to its Bundle.
     * The !! throws if the fragment was created without arguments, which getInstance prevents. A
     * missing key gives 1. Only the value 1 selects service orders; any other value selects shop
     * orders in getNetData.
     */
    private val mType: Int by lazy { arguments!!.getInt("type", 1) }
    /**
     * Null when the key or the arguments are absent, and passed unchanged to whichever list
     * endpoint is called.
     */
    private val mKind: String? by lazy { arguments?.getString("kind") }

    companion object {
        /**
         * Build instances through this factory so that both keys exist before mType's non-null
         * read.
         */
        fun getInstance(type: Int, kind: String?): OrderMultiListFragment {
            val fragment = OrderMultiListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("kind", kind)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only itemType values 1 to 4 are registered, matching the four branches in onConvert. The
     * layout an order uses depends solely on its own itemType, not on mType.
     */
    override fun setAdapter(): BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder> {
        return object : BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder>() {
            init {
                addItemType(1, R.layout.item_list_errand_order_express)
                addItemType(2, R.layout.item_list_errand_order_fetch_send)
                addItemType(3, R.layout.item_list_errand_order_common)
                addItemType(4, R.layout.item_list_shop_order)
            }

            /**
             * All binding goes through the fragment's onConvert override, so the per-type logic
             * lives in one place.
             */
            override fun convert(holder: BaseViewHolder, item: OrderBean) {
                onConvert(holder, item)
            }
        }
    }

    override fun configAdapter(adapter: BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder>) {
        // The listener never checks which view was tapped, so tapping either registered id copies
        // the orderNo of the row at that position.
        adapter.addChildClickViewIds(R.id.tvCopy, R.id.tvShopCopy)
        adapter.setOnItemChildClickListener { _, _, position ->
            ClipboardUtils.copyText(adapter.getItem(position).orderNo)
            showToast("复制订单编号成功！")
        }
    }

    /**
     * Views are recycled between rows, so every visibility that can vary is set explicitly in both
     * directions on each bind.
     */
    override fun onConvert(holder: BaseViewHolder, item: OrderBean) {
        when (item.itemType) {
            1 -> {
                // Type 1 shows quantity and weight with a "KG" suffix and a coupon deduction. Each
                // nullable money value falls back to "0.00", e.g. a null amount gives
                // "订单金额：¥0.00". The completion-time line is hidden when completeTime is null or
                // empty.
                holder.setText(R.id.tvNo, "订单编号：${item.orderNo}")
                    .setText(R.id.tvTag, "订单类型：${item.getTypeStr()}")
                    .setText(R.id.tvStatus, item.getErrandStatusStr())
                    .setText(R.id.tvUptown, "所属小区：${item.village}")
                    .setText(R.id.tvNumWeight, "数量/重量：${item.numWithWeight}KG")
                    .setText(R.id.tvOrderAmount, "订单金额：¥${item.amount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvCouponAmount, "优惠券抵扣金额：-¥${item.coupon}")
                    .setText(R.id.tvPayAmount, "实付金额：¥${item.payAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvSettleAmount, "${item.getCommissionTitle()}：¥${item.deliveryPayAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvTime, "下单时间：${item.orderTime}")
                    .setText(R.id.tvCompleteTime, "完成时间：${item.completeTime ?: "无"}")
                    .setText(R.id.tvDeliveryMoney, "社区助理：${item.delivererName} ${item.delivererPhone} (助理收入：¥${item.earning})")
                    .setGone(R.id.tvCompleteTime, item.completeTime.isNullOrEmpty())

                // The refund amount and its commission line are shown or hidden as a pair, keyed
                // only on refundPayAmount. A null deliveryRefundPayAmount still shows as "0.00".
                if (item.refundPayAmount == null) {
                    holder.setGone(R.id.tvRefundAmount, true)
                    holder.setGone(R.id.tvFoundSettle, true)
                } else {
                    holder.setGone(R.id.tvRefundAmount, false)
                    holder.setGone(R.id.tvFoundSettle, false)
                    // The !! is guarded by the null check above.
                    holder.setText(R.id.tvRefundAmount, "退款支付：¥${item.refundPayAmount!!.format2Double()}")
                        .setText(R.id.tvFoundSettle, "${item.getCommissionTitle()}：¥${item.deliveryRefundPayAmount?.format2Double() ?: "0.00"}")

                }
                // The overweight pair follows the same rule, keyed on overweightAmount. Both views
                // are reset when the value is null so a recycled row does not keep stale lines.
                if (item.overweightAmount == null) {
                    holder.setGone(R.id.tvWeightAmount, true)
                    holder.setGone(R.id.tvWeightSettle, true)
                } else {
                    holder.setGone(R.id.tvWeightAmount, false)
                    holder.setGone(R.id.tvWeightSettle, false)
                    holder.setText(R.id.tvWeightAmount, "超重补缴：¥${item.overweightAmount!!.format2Double()}")
                        .setText(R.id.tvWeightSettle, "${item.getCommissionTitle()}：¥${item.deliveryOverweightAmount?.format2Double() ?: "0.00"}")
                }
            }
            // Type 2 shows goods info instead of weight, and has no coupon line and no refund
            // rows. Its overweight handling is the same as type 1.
            2 -> {
                holder.setText(R.id.tvNo, "订单编号：${item.orderNo}")
                    .setText(R.id.tvTag, "订单类型：${item.getTypeStr()}")
                    .setText(R.id.tvStatus, item.getErrandStatusStr())
                    .setText(R.id.tvUptown, "所属小区：${item.village}")
                    .setText(R.id.tvNumWeight, "物品信息：${item.goodsInfo}")
                    .setText(R.id.tvOrderAmount, "订单金额：¥${item.amount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvPayAmount, "实付金额：¥${item.payAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvSettleAmount, "${item.getCommissionTitle()}：¥${item.deliveryPayAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvTime, "下单时间：${item.orderTime}")
                    .setText(R.id.tvCompleteTime, "完成时间：${item.completeTime ?: "无"}")
                    .setText(R.id.tvDeliveryMoney, "社区助理：${item.delivererName} ${item.delivererPhone}(助理收入：${item.earning})")
                    .setGone(R.id.tvCompleteTime, item.completeTime.isNullOrEmpty())

                if (item.overweightAmount == null) {
                    holder.setGone(R.id.tvWeightAmount, true)
                    holder.setGone(R.id.tvWeightSettle, true)
                } else {
                    holder.setGone(R.id.tvWeightAmount, false)
                    holder.setGone(R.id.tvWeightSettle, false)
                    holder.setText(R.id.tvWeightAmount, "超重补缴：¥${item.overweightAmount!!.format2Double()}")
                        .setText(R.id.tvWeightSettle, "${item.getCommissionTitle()}：¥${item.deliveryOverweightAmount?.format2Double() ?: "0.00"}")
                }

            }
            // Type 3 binds the fewest fields: there is no order-amount line and no conditional
            // rows.
            3 -> {
                holder.setText(R.id.tvNo, "订单编号：${item.orderNo}")
                    .setText(R.id.tvTag, "订单类型：${item.getTypeStr()}")
                    .setText(R.id.tvStatus, item.getErrandStatusStr())
                    .setText(R.id.tvUptown, "所属小区：${item.village}")
                    .setText(R.id.tvPayAmount, "实付金额：¥${item.payAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvSettleAmount, "${item.getCommissionTitle()}：¥${item.deliveryPayAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvTime, "下单时间：${item.orderTime}")
                    .setText(R.id.tvCompleteTime, "完成时间：${item.completeTime ?: "无"}")
                    .setText(R.id.tvDeliveryMoney, "社区助理：${item.delivererName} ${item.delivererPhone}(助理收入：${item.earning})")
                    .setGone(R.id.tvCompleteTime, item.completeTime.isNullOrEmpty())
            }
            // The shop layout uses its own ids (tvShopNo, tvGoodsPrice and others) and takes its
            // status text from getShopStatusStr instead of the errand status. The goods image is
            // loaded with a corner value of 5.
            4 -> {
                holder.setText(R.id.tvShopNo, "订单编号：${item.orderNo}")
                    .setText(R.id.tvStatus, item.getShopStatusStr())
                    .setText(R.id.tvGoodsName, item.goodsName + "")
                    .setText(R.id.tvGoodsPrice, "付款金额：¥${item.payAmount?.format2Double() ?: "0.00"}")
                    .setText(R.id.tvGoodsTime, "下单时间：${item.orderTime ?: "无"}")
                    .setText(R.id.tvCommission, "${item.getCommissionTitle()}：¥${item.deliveryPayAmount?.format2Double() ?: "0.00"}")
                    .getView<ImageView>(R.id.ivGoods)
                    .loadRoundImage(item.picture, 5)
            }
        }
        // This runs after every branch, so each of the four layouts must contain a tvStatus view.
        // The colour is chosen by exact text match: "待结算" or "服务中" gives main_red, and any other
        // status gives text_99.
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        if (tvStatus.text == "待结算" || tvStatus.text == "服务中") {
            tvStatus.setTextColor(requireContext().getColorById(com.valmeren.base.R.color.main_red))
        } else {
            tvStatus.setTextColor(requireContext().getColorById(com.valmeren.base.R.color.text_99))
        }
    }

    override fun getNetData() {
        // Both endpoints take the same arguments: the base class's current page and mKind.
        val observable = if (mType == 1) {
            ApiManager.create(AppAPi::class.java).getServiceOrderList(getCurPage(), mKind)
        } else {
            ApiManager.create(AppAPi::class.java).getShopOrderList(getCurPage(), mKind)
        }
        RxRequest.get(observable, this)
            .subscribe(object : HttpObserver<PageListBean<OrderBean>>() {
                override fun onSuccess(response: BaseResponse<PageListBean<OrderBean>>?) {
                    // If the response, resultObj or records is null, nothing is passed to addData.
                    response?.resultObj?.records?.let {
                        addData(it.toMutableList())
                    }
                }

                // The default error handling runs first. Then both finishRefresh and
                // finishLoadMore are called, because the failed request may have come from either
                // a pull-to-refresh or a load-more.
                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    mSwipe.finishRefresh()
                    mSwipe.finishLoadMore()
                }
            })
    }
}
