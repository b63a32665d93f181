/*
 * Immutable, non-null box, bottle and nonBottle counts, with data-class equality and copy.
 */
package com.valmeren.base.bean

data class WineryDataBean(
    val box: Int,
    val bottle: Int,
    val nonBottle: Int
)
