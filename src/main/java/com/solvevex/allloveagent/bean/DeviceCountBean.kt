/*
 * Holds device tallies: a total plus error, low-electricity, bound and unbound counts.
 */
package com.solvevex.allloveagent.bean

data class DeviceCountBean(
    var total:Int,
    var errorNum:Int,
    var lowElectricity:Int,
    var bindNum :Int,
    var unBindNum:Int
)
