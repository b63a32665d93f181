package com.valmeren.base.bean

/** The signed WeChat pay order an H5 page hands over as JSON: the same fields as WechatSignInfo. */
typealias WechatOrderInfo = WechatSignInfo
