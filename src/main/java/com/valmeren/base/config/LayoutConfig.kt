package com.valmeren.base.config

/**
 * What BaseActivity builds around a screen: the content layout (0 for none), whether the screen
 * draws under the status bar, and whether it gets the title bar.
 */
class LayoutConfig(val layoutId: Int, val hasAppbarLayout: Boolean = true, val isImmerse: Boolean = false) {

    constructor(layoutResID: Int) : this(layoutResID, true, false)

    constructor(isSettingTopScreen: Boolean, hasTitle: Boolean, layoutId: Int) : this(layoutId, hasTitle, isSettingTopScreen)
}
