/*
 * Mutable holder pairing a bottom menu title and count with an Int resTop and a route string.
 */
package com.solvevex.allloveagent.bean

data class MineMenuBottomBean(
    var title:String,
    var count:Int,
    var resTop:Int,
    var route:String
)
