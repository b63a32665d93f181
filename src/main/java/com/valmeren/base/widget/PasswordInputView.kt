/*
 * Draws a row of passwordLength rounded boxes over an edit field and fills one dot per typed
 * character. init reads styled attributes into the size and color fields and prepares both paints.
 * onMeasure sizes the view from those fields, and getBoxRectF places each box. onDraw paints the
 * boxes and then the dots, while onTextChanged updates mCurrLength, redraws and hides the keyboard
 * once the count reaches passwordLength.
 */
package com.valmeren.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.valmeren.base.R

/**
 * The custom edittext of password input,
 * the default length is 6.
 */
@Suppress("NAME_SHADOWING")
class PasswordInputView : AppCompatEditText {

    /** normal paint of password box */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** paint of password */
    private val mPwdPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** width of box */
    private var mBoxWidth: Int = 0
    /** radius of box */
    private var mBoxRadius: Int = 0
    /** margin between each box */
    private var mMargin: Int = 0
    /** length of password */
    var passwordLength: Int = 0
    /** color of box bg */
    private var mBgColor: Int = 0
    /** color of boder line */
    private var mBorderColor: Int = 0
    /** store input current length */
    private var mCurrLength: Int = 0

    /**
     * Only the layout-inflation constructor exists, so the view is always built with an attribute
     * set, and init runs after the superclass constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0)
        passwordLength = ta.getInt(R.styleable.PasswordInputView_pivLength, 6)
        mBgColor = ta.getColor(R.styleable.PasswordInputView_pivBgColor, Color.LTGRAY)
        mBorderColor = ta.getColor(R.styleable.PasswordInputView_pivBorderColor, Color.LTGRAY)
        mBoxRadius = ta.getDimension(R.styleable.PasswordInputView_pivRadius,
            ConvertUtils.dp2px(8.0f).toFloat()).toInt()
        mMargin = ta.getDimension(R.styleable.PasswordInputView_pivMargin,
            ConvertUtils.dp2px(10.0f).toFloat()).toInt()
        mBoxWidth = ta.getDimension(R.styleable.PasswordInputView_pivWidth,
            ConvertUtils.dp2px(36.0f).toFloat()).toInt()
        ta.recycle()

        mPaint.color = mBorderColor
        mPaint.style = Paint.Style.STROKE
        // The 1dp stroke width also feeds the layout math in onMeasure and getBoxRectF, so
        // changing it shifts every box.
        mPaint.strokeWidth = ConvertUtils.dp2px(1.0f).toFloat()

        mPwdPaint.color = Color.parseColor("#ff333333")
        mPwdPaint.style = Paint.Style.FILL

        isCursorVisible = false

        //禁止长按操作
        setTextIsSelectable(false)
        isLongClickable = false

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width is the boxes plus the margins between them, with no trailing margin, plus two
        // strokes: at density 1 with the defaults, (36+10)*6 + 2 - 10 = 268 px plus padding, and
        // height is 36 + 1 = 37 px plus padding; the size from super.onMeasure is replaced.
        setMeasuredDimension(paddingLeft + paddingRight + (mBoxWidth + mMargin) * passwordLength + mPaint.strokeWidth.toInt() * 2 - mMargin,
            paddingTop + paddingBottom + mBoxWidth + mPaint.strokeWidth.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //draw border
        for (i in 0 until passwordLength) {
            val rectF = getBoxRectF(i)
            canvas.drawRoundRect(rectF, mBoxRadius.toFloat(), mBoxRadius.toFloat(), mPaint)
        }

        //draw password
        for (i in 0 until mCurrLength) {
            // mBoxWidth / 2 is integer division, so for a 36 px box the dot centre is 18 px right
            // of and below the box's top-left corner.
            val cx = getBoxRectF(i).left + mBoxWidth / 2
            val cy = getBoxRectF(i).top + mBoxWidth / 2
            // Radius is one sixth of the box width in float math, so a 36 px box gets a 6 px dot.
            canvas.drawCircle(cx, cy, mBoxWidth / 6.toFloat(), mPwdPaint)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Counts the whole current text, so deletions lower the dot count as well.
        mCurrLength = text.toString().length
        invalidate()

        // The check is for equality, so the keyboard hides when the last box fills, not on later
        // changes.
        if (mCurrLength == passwordLength) {
            KeyboardUtils.hideSoftInput(this)
        }
    }

    private fun getBoxRectF(position: Int): RectF {
        // Box i starts i*(width+margin) past the left padding plus one stroke; with the defaults
        // at density 1, box 5 spans 231 to 267, inside the measured 268.
        val left = position * (mBoxWidth + mMargin) + mPaint.strokeWidth + paddingLeft
        val right = left + mBoxWidth
        // A half-stroke offset keeps the stroke on the box's top and bottom edges inside the
        // measured 37 px height.
        val top = mPaint.strokeWidth / 2 + paddingTop
        val bottom = top + mBoxWidth
        return RectF(left, top, right, bottom)
    }

}
