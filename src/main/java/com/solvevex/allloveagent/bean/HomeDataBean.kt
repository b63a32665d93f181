/*
 * Holds agent totals and a list of daily profits; each day reformats its date as a short label.
 */
package com.solvevex.allloveagent.bean

import com.valmeren.base.util.DateUtils

data class HomeDataBean(
    val agentArea: String?,
    val equipmentNum: Int?,
    val orderNum: String?,
    val profit: Double?,
    val teamNum: Int?,
    val dayProfits: MutableList<DayProfitsBean>
) {
    data class DayProfitsBean(
        val date: String?,
        val profit: Double?
    ) {
        /**
         * Parses date with pattern yyyy-MM-dd into a timestamp, then formats it with pattern
         * MM.dd, dropping the year.
         */
        fun getDateXStr():String{
           return  DateUtils.stampToData(DateUtils.dateToTimeStamp("yyyy-MM-dd",date),"MM.dd")
        }
    }
}
