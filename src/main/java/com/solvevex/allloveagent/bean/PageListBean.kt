/*
 * Carries one page of records together with the counts describing that page.
 */
package com.solvevex.allloveagent.bean

data class PageListBean<T>(
    var total: Int,
    var size: Int,
    var current: String,
    var pages: String,
    var records : List<T>,
)
