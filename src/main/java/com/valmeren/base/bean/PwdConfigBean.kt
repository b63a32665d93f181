/*
 * Holds whether a pass code exists; it defaults to false.
 */
package com.valmeren.base.bean

data class PwdConfigBean(var hasPassCode: Boolean = false)
