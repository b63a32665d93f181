package com.valmeren.message.entity

import com.belletor.kulaims.database.MessageBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a system-message list: the item type (MessageListAdapter.ItemType) and the message.
 */
class MessageListBean : MultiItemEntity {
    var type: Int = 0
    var data: MessageBean? = null

    override val itemType: Int
        get() = type
}
