package com.valmeren.base.base

/** Marker for presenters; the view side is BaseView. */
interface BasePresenter
