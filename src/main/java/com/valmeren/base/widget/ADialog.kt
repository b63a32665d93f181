/*
 * Builds and shows a confirm dialog in one show() call. The builder collects title visibility,
 * content and a listener, then inflates a fresh layout into a new dialog on each call. When a
 * listener is set, it owns dismissal.
 */
package com.valmeren.base.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.valmeren.base.R
import com.valmeren.base.databinding.LayoutAdialogBinding

/** A confirm dialog (layout_adialog): title, content, and left (cancel) / right (confirm) buttons. */
class ADialog(context: Context) : Dialog(context, R.style.DialogTheme) {

    class Builder(private val context: Context) {
        private var showTitle = true
        private var content: String? = null
        private var listener: DialogListener? = null

        interface DialogListener {
            fun onLeftClick(dialog: ADialog?)
            fun onRightClick(dialog: ADialog?)
        }

        fun hideTitle(): Builder = apply { showTitle = false }

        fun setContent(content: String): Builder = apply { this.content = content }

        fun setBtnOnclick(listener: DialogListener): Builder = apply { this.listener = listener }

        fun show(): ADialog {
            val dialog = ADialog(context)
            val binding = LayoutAdialogBinding.inflate(LayoutInflater.from(context))
            binding.tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
            // Content that was never set gives a null text, which the TextView shows as empty.
            binding.tvContent.text = content
            // The listener's callback returns Unit, never null, so dismiss runs only when no
            // listener is set; a listener must dismiss the dialog itself.
            binding.left.setOnClickListener { listener?.onLeftClick(dialog) ?: dialog.dismiss() }
            binding.right.setOnClickListener { listener?.onRightClick(dialog) ?: dialog.dismiss() }
            dialog.setContentView(binding.root)
            dialog.show()
            return dialog
        }
    }
}
