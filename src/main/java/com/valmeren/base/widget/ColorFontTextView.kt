package com.valmeren.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that styles parts of its text. Each call of setTextStyle adds to the styles already
 * set while the text stays the same.
 */
class ColorFontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var spannable: SpannableString? = null

    /**
     * Styles each "|"-separated segment of [text] with the style at the same place in [style]
     * (or its last one): a colour ("#999999"), a size in sp ("12"), or "bold"/"normal".
     */
    fun setTextStyle(text: String, segments: String, style: String) {
        val result = spannable?.takeIf { it.toString() == text } ?: SpannableString(text)
        val styles = style.split("|")
        segments.split("|").forEachIndexed { i, segment ->
            val start = text.indexOf(segment)
            if (segment.isEmpty() || start < 0) return@forEachIndexed
            val value = styles.getOrElse(i) { styles.last() }
            val span: Any = when {
                value.startsWith("#") -> ForegroundColorSpan(Color.parseColor(value))
                value == "bold" -> StyleSpan(Typeface.BOLD)
                value == "normal" -> StyleSpan(Typeface.NORMAL)
                else -> AbsoluteSizeSpan(value.toFloatOrNull()?.toInt() ?: return@forEachIndexed, true)
            }
            result.setSpan(span, start, start + segment.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannable = result
        setText(result)
    }
}
