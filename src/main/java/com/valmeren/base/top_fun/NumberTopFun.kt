package com.valmeren.base.top_fun

import com.valmeren.base.util.UIHelper

/** Two decimals, rounded down, as UIHelper.format2Double. */
fun Number.format2Double(): String = UIHelper.format2Double(toDouble())
