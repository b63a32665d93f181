/*
 * Supplies a title only; both icon getters return 0, which is the no-resource id.
 */
package com.valmeren.base.bean

import com.flyco.tablayout.listener.CustomTabEntity

/** A text-only tab of FlycoTabLayout's CommonTabLayout. */
class TabEntity(private val title: String) : CustomTabEntity {
    override fun getTabTitle(): String = title
    override fun getTabSelectedIcon(): Int = 0
    override fun getTabUnselectedIcon(): Int = 0
}
