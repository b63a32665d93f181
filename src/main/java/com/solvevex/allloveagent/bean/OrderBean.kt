/*
 * Holds one order's nullable fields and turns its kind and status codes into display text. The
 * kind code drives both itemType, which a multi-item list adapter reads to pick a row layout, and
 * the getTypeStr label. Status drives three separate label functions, and each maps unknown codes
 * to an empty string.
 */
package com.solvevex.allloveagent.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OrderBean(
    val amount: Double?,
    val completeTime: String?,
    val coupon: String?,
    val deliveryOverweightAmount: Double?,
    val deliveryPayAmount: Double?,
    val deliveryRefundPayAmount: Double?,
    val kind: String?,
    val numWithWeight: String?,
    val orderNo: String?,
    val orderTime: String?,
    val overweightAmount: Double?,
    val payAmount: Double?,
    val goodsInfo: String?,
    val refundPayAmount: Double?,
    val status: String?,
    val village: String?,
    val delivererName :String?,
    val delivererPhone :String?,
    val earning :String?,
    val channel :String?,
    val goodsName :String?,
    val picture :String?
) : MultiItemEntity {

    override val itemType: Int get() {
        // A null kind gets 4, and any unlisted non-null kind, such as BUY_ORDER, falls to 3, so
        // every community-service kind shares one row type.
        return when (kind) {
            //默认
            null -> {
                4
            }

            //取快递
            "RUNNER_ORDER" -> {
                1
            }

            //代送,代取
            "DELIVER_ORDER", "TAKE_ORDER" -> {
                2
            }

            else -> {
                3
            }
        }
    }

    fun getTypeStr():String{
        // Unknown or null kinds give an empty string rather than null, so callers can show the
        // result directly.
        return when(kind){
            "RUNNER_ORDER" -> "取快递"
            "BUY_ORDER" -> "帮我买"
            "TAKE_ORDER" -> "帮我取"
            "DELIVER_ORDER" -> "帮我送"
            "PROPERTY_PAYMENT_ORDER" -> "社区帮-物业缴费"
            "PET_SERVICE_ORDER" -> "社区帮-宠物服务"
            "MOVING_PULLING_ORDER" -> "社区帮-搬家拉货"
            "CLEAN_CLOTHES_ORDER" -> "社区帮-衣服干洗"
            "HOME_CARE_ORDER" -> "社区帮-居家照护"
            "APPLIANCE_REPAIR_ORDER" -> "社区帮-家电维修"
            "HOUSEKEEPING_ORDER" -> "社区帮-家政保洁"
            "UNLOCK_SERVICE_ORDER" -> "社区帮-开锁服务"
            else -> ""
        }
    }

    //跑腿，帮我取，帮我送状态
    fun getErrandStatusStr():String{
        return when(status){
            "SETTLEMENT" -> "已完成"
            "TO_SETTLEMENT" -> "服务中"
            "CANCEL" -> "已取消"
            else -> ""
        }
    }

    //预估收益，或结算收益
    fun getCommissionTitle():String{
        //SETTLEMENT = 已完成 结算收益
        return if (status == "SETTLEMENT")  "结算收益" else "预估收益"
    }

    //结算状态
    fun getShopStatusStr():String{
        // Uses the same codes as getErrandStatusStr but with settlement wording, and a null status
        // also yields an empty string.
        return when(status){
            "SETTLEMENT" -> "已结算"
            "TO_SETTLEMENT" -> "待结算"
            "CANCEL" -> "已失效"
            else -> ""
        }
    }

}
