/*
 * Carries one fee configuration for a village and order type, including optional weight-based
 * surcharges, and turns the type code into a display label.
 */
package com.solvevex.allloveagent.bean

data class ErrandFeeConfigBean(
    var id:String,
    var configId:String,
    var villageId:String,
    var type:String,
    var fee:String?,
    var walkFee:String?,
    var feePercent:String,
    var weightAddition:List<WeightAdditionDto>?
){

    /**
     * One weight band; its bounds and added fee are nullable strings, so callers must null-check
     * and parse them.
     */
    data class WeightAdditionDto(
        var startWeight:String?,
        var endWeight:String?,
        var additionFee:String?
    )

    fun getTypeName (): String{
        /**
         * Any code not listed, such as "OTHER", returns an empty string, never null.
         */
        return when(type){
            "APPLIANCE_REPAIR_ORDER"-> "社区帮-家电维修"
            "UNLOCK_SERVICE_ORDER"-> "社区帮-开锁服务"
            "CLEAN_CLOTHES_ORDER"-> "社区帮-衣物干洗"
            "MOVING_PULLING_ORDER"-> "社区帮-搬家拉货"
            "HOUSEKEEPING_ORDER"-> "社区帮-家政保洁"
            "HOME_CARE_ORDER"-> "社区帮-居家照护"
            "PET_SERVICE_ORDER"-> "社区帮-宠物服务"
            "PROPERTY_PAYMENT_ORDER"-> "社区帮-物业缴费"
            else-> ""
        }
    }
}
