/*
 * Keeps vertical pull-to-refresh while passing horizontal swipes to child views.
 * onInterceptTouchEvent records the down point. Once a move goes past the touch slop and more
 * sideways than vertical, it marks the gesture horizontal and stops intercepting until up or
 * cancel.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 横向滑动时不拦截事件，交给子View处理
 */
class SQSwipe : SwipeRefreshLayout {

    /**
     * Set once a gesture is judged horizontal, and reset on every down, up and cancel.
     */
    private var mIsHorDragger: Boolean = false

    constructor(context: Context):super(context){
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context,attributeSet: AttributeSet?):super(context,attributeSet){
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var startX = 0f
    private var startY = 0f
    /**
     * This is the system's minimum travel in pixels before a move counts as a drag, and both
     * constructors set it.
     */
    private val mTouchSlop: Int


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                startX = ev.x
                mIsHorDragger = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsHorDragger) {
                    return false
                }
                val endY = ev.y
                val endX = ev.x
                val distanceX = Math.abs(endX - startX)
                val distanceY = Math.abs(endY - startY)
                // With a slop of 8, moving 20 px right and 5 px down is horizontal, while 20 right
                // and 30 down goes to the refresh logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsHorDragger = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mIsHorDragger = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
