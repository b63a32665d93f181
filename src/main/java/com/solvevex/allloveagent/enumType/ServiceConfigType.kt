/*
 * Pairs each service kind with a numeric code, a Chinese display label and an order-type string.
 */
package com.solvevex.allloveagent.enumType

enum class ServiceConfigType(val type: Int,val nameStr: String,val typeStr: String) {
    EXPRESS(0,"取快递","RUNNER_ORDER"),
    FETCH(1,"帮我取","TAKE_ORDER"),
    SEND(2,"帮我送","DELIVER_ORDER"),
    BUY(3,"帮我买","BUY_ORDER"),
    HELP(4,"社区帮","COMMUNITY")
}
