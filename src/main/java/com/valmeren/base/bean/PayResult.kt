package com.valmeren.base.bean

import com.valmeren.base.util.BasePayUtils

/** Alipay's pay result, read as BasePayUtils does: the values keep their braces ("{9000}"). */
typealias PayResult = BasePayUtils.Result
