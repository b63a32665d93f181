/*
 * Holds a total amount plus last-month, this-month and today figures, all as non-null doubles.
 */
package com.solvevex.allloveagent.bean

data class IncomeCountBean(
    var amount: Double,
    var lastMonthPreAmount: Double,
    var monthPreAmount: Double,
    var todayPreAmount: Double
)
