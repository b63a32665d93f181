/*
 * Draws a quadratic Bezier from 50px in from the left edge to 50px in from the right, both at half
 * the screen height, with the finger as its control point. The curve is stroked red and 40dp wide,
 * and a fixed string is drawn along it in white.
 */
package com.valmeren.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

class CurveTextView : View {

    private var rectFArc = RectF()
    private var rectF = RectF()
    private var paint = Paint()

    //文字画笔
    private var textPaint = Paint()
    val contentText = "我在东北玩泥巴  我在东北玩泥巴"

    //记录当前贝塞尔曲线
    private var path = Path()

    //about touch
    var mCurrX = 0f
    var mCurrY = 0f

    /**
     * This constructor skips the paint setup, so a view built in code draws with default Paints.
     */
    constructor(context: Context):super(context)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            color = Color.RED
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = ConvertUtils.dp2px(40f).toFloat()
        }

        textPaint.run {
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = ConvertUtils.sp2px(20f).toFloat()
            style = Paint.Style.FILL
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new touch clears the curves left by the previous gesture.
                path.reset()
                val x: Float = event.x
                val y: Float = event.y
                mCurrX = x
                mCurrY = y
                path.moveTo(50f, ScreenUtils.getScreenHeight() / 2f)
                path.quadTo(x, y, ScreenUtils.getScreenWidth().toFloat() - 50, ScreenUtils.getScreenHeight() / 2f)
            }
            MotionEvent.ACTION_MOVE -> {
                val x: Float = event.x
                val y: Float = event.y
                val dx = Math.abs(x - mCurrX)
                val dy = Math.abs(y - mCurrY)
                // A move of 3px or less on both axes is ignored; for example, (100,200) to
                // (102,201) gives dx 2 and dy 1, so no curve is added. Otherwise a curve is
                // appended without a reset, so one drag leaves several curves in path.
                if (dx > 3 || dy > 3) {
                    path.moveTo(50f, ScreenUtils.getScreenHeight() / 2f)
                    path.quadTo(x, y, ScreenUtils.getScreenWidth().toFloat() - 50, ScreenUtils.getScreenHeight() / 2f)
                    mCurrX = x
                    mCurrY = y
                }
            }
        }
        invalidate()
        // Returning true claims the gesture, so MOVE events keep arriving.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //绘制当前贝塞尔曲线
        canvas.drawPath(path, paint)
        //文字沿着路径绘制
        canvas.drawTextOnPath(contentText, path, 0f,20f, textPaint)
    }
}
