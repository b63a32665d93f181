/*
 * Binds message rows of six item types to two layouts, a system-style one and an order-style one,
 * and fills time, title and content the same way for every type.
 */
package com.valmeren.message.ui.messagelist

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.message.R
import com.valmeren.message.entity.MessageListBean
import com.valmeren.message.utils.StringSubUtil
import java.text.SimpleDateFormat

class MessageListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {


    /**
     * DEVICE reuses the order layout, and OFFICIAL, ACTIVITY and URGENT reuse the system layout,
     * so convert sets tv_time, tv_title and tv_content_1 in all of them.
     */
    init {
        // notification 类型
        addItemType(ItemType.SYSTEM.value,R.layout.item_sys_msg)
        // 订单消息
        addItemType(ItemType.ORDER.value,R.layout.item_order_msg)
        // 设备消息
        addItemType(ItemType.DEVICE.value,R.layout.item_order_msg)
        // todo 官方信息 4
        addItemType(ItemType.OFFICIAL.value,R.layout.item_sys_msg)
        // todo 活动消息 5
        addItemType(ItemType.ACTIVITY.value,R.layout.item_sys_msg)
        // todo 紧急消息 6
        addItemType(ItemType.URGENT.value,R.layout.item_sys_msg)
    }
    enum class ItemType(val value:Int){
        SYSTEM(1),
        DEVICE(2),
        ORDER(3),
        OFFICIAL(4),
        ACTIVITY(5),
        URGENT(6)
    }

    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")


    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val bean = item as MessageListBean
        // Every item must be a MessageListBean with non-null data, or binding throws.
        val data = bean.data!!
        holder.setText(R.id.tv_time, sdf.format(data.pushTime))
        holder.setText(R.id.tv_title, data.msgTitle)
        // The content is passed to StringSubUtil with a length limit of 200.
        holder.setText(R.id.tv_content_1, StringSubUtil.subFormatTextByLength(data.msgContent,200))
    }
}
