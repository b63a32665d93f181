package com.valmeren.base.base

/**
 * @Des: webView交互
 */
interface OnWebInteractiveListener {
    //初始化webview完成
    fun initWebViewComplete()

    //修改头部背景色
    fun onTitleBarColorChanged(color: String)

    //修改头部显示状态
    fun onTitleBarVisibleChanged(isVisible: Boolean)

    //修改底部按钮显示状态
    fun onBottomBarVisibleChanged(isVisible: Boolean)

    //关闭页面
    fun onClosePage()
}
