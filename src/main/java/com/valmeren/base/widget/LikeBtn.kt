/*
 * Image button that plays a like animation: the styled drawables are resolved once at inflation,
 * and showAnima swaps in the liked image and pops the view from 20% to full size. The caller
 * learns of the end through AnimCallBack. The view stays disabled between the animator's start and
 * end callbacks, and the end notice is posted through PosterHandler rather than invoked inside the
 * animator listener.
 */
package com.valmeren.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.valmeren.base.R
import com.valmeren.base.util.PosterHandler

class LikeBtn : AppCompatImageView {

    /**
     * Skips init, so a view built in code keeps the default drawables.
     */
    constructor(context: Context) : super(context){

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    var resZanOn = R.mipmap.icon_zan_on
    var resZanOff = R.mipmap.icon_zan_off

    /**
     * Falls back to the default mipmaps when the layout omits like_res or unlike_res; the typed
     * array is recycled only after both reads.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LikeBtn)
        resZanOn = obtainStyledAttributes.getResourceId(R.styleable.LikeBtn_like_res, R.mipmap.icon_zan_on)
        resZanOff = obtainStyledAttributes.getResourceId(R.styleable.LikeBtn_unlike_res, R.mipmap.icon_zan_off)
        obtainStyledAttributes.recycle()
    }


    /**
     * OvershootInterpolator drives the scale past 1.0 before it settles, on both axes at once.
     */
    fun showAnima(callback: AnimCallBack) {
        val animatorSet = AnimatorSet()
        val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.2F,1.0F)
        val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 0.2F,1.0F)
        //插值器
        animatorSet.interpolator = OvershootInterpolator()
        //动画时间
        animatorSet.duration = 350
        //合并
        animatorSet.play(scaleXAnim).with(scaleYAnim)
        //切换为点赞图片
        setImageResource(resZanOn)
        //监听动画开始与结束，结束后回调
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Disabled while the animation runs so repeated taps cannot restart it, and enabled
            // again at its end.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                //点赞按钮禁用，防止多次点击
                isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //动画结束，恢复点赞按钮
                isEnabled = true
                // If PosterHandler.getInstance() returns null, the callback is not run at all.
                PosterHandler.getInstance()?.post {
                    callback.onAnimaEnd()
                }
            }
        })
        animatorSet.start()

    }

    interface AnimCallBack{
        fun onAnimaEnd()
    }


}
