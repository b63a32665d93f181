/*
 * Holds total profit, plus order counts and profit for service and shopping orders, each split by
 * type.
 */
package com.solvevex.allloveagent.bean

/**
 * 收益详情
 * */
data class IncomeDetailBean(
    val totalProfit:Double,
    val serviceOrderNum:Int,
    val serviceOrderProfit:Double,
    val shoppingOrderNum:Int,
    val shoppingOrderProfit:Double,
    val serviceOrder:List<TypeItem>,
    val shoppingOrder:List<TypeItem>
){
    /**
     * One per-type row with its order count and profit.
     */
    data class TypeItem(
        val type:String,
        val orderNum:Int,
        val profit:Double
    )
}
