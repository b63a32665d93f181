/*
 * A DialogFragment that shows a centred prompt with an optional title, an optional hint, and
 * confirm and cancel buttons. Callers set the public fields and listeners before showing it.
 * onViewCreated reads the fields once and copies them into the inflated views, so changing a field
 * afterwards has no effect. After that point, setContentText, showTitleText and the TextView
 * getters act directly on the live view. Either button dismisses the dialog first and then calls
 * its listener, if one is set.
 */
package com.valmeren.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.valmeren.base.R

class ConfirmHintDialog : DialogFragment() {
    private var confirmClickListener: OnConfirmClickListener? = null
    private var cancelClickListener: OnCancelClickListener? = null
    /**
     * These fields are read only in onViewCreated, so values assigned after the view exists never
     * reach the screen.
     */
    var hintString: CharSequence? = ""
    var cancelText: String? = "取消"
    var confirmText: String? = "确定"
    var title: CharSequence? = ""
    var hideCancelMenu = false//隐藏取消按钮
    var showHeadBg = false//显示头部背景
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature only works before the window's content is set, which is why it runs here
        // while the view is still being created.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves the inflated layout as the only visible
        // background.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context).inflate(R.layout.dialog_confirm_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            // The dialog is dismissed before the listener runs, so the callback fires while the
            // dialog is already going away.
            dialog!!.dismiss()
            if (confirmClickListener != null) {
                confirmClickListener!!.onConfirmClick()
            }
        }
        requireView().findViewById<TextView>(R.id.cancel_text).setOnClickListener {
            dialog!!.dismiss()
            if (cancelClickListener != null) {
                cancelClickListener!!.onCancelClick()
            }
        }
        // Visibility is set in both branches, so the result depends only on hideCancelMenu and not
        // on the layout's default.
        if (hideCancelMenu) {
            requireView().findViewById<TextView>(R.id.cancel_text).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.cancel_text).visibility =
                View.VISIBLE
        }
        if (showHeadBg) {
            // The ?. call means a layout without img_header_bg is skipped instead of throwing.
            requireView().findViewById<ImageView>(R.id.img_header_bg)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.img_header_bg)?.visibility = View.GONE
        }
        if (!hintString.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.text_hint).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.text_hint).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.text_hint)!!.text = hintString
        requireView().findViewById<TextView>(R.id.cancel_text).text = cancelText
        requireView().findViewById<TextView>(R.id.confirm_text).text = confirmText

        if (!title.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.text_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_title).text = title
        } else {
            requireView().findViewById<TextView>(R.id.text_title).visibility = View.GONE
        }
    }

    /**
     * requireView throws if the view does not exist yet. This changes only the text, not
     * hintString or visibility, so a hint that was hidden at creation stays hidden.
     */
    fun setContentText(content: String) {
        requireView().findViewById<TextView>(R.id.text_hint)?.text = content
        requireView().findViewById<TextView>(R.id.text_hint)?.invalidate()
    }

    /**
     * Only visibility changes here. The title text keeps whatever onViewCreated or the caller put
     * in it.
     */
    fun showTitleText() {
        requireView().findViewById<TextView>(R.id.text_title)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_title)?.invalidate()
    }

    fun getTitleTextView(): TextView? {
        return requireView().findViewById(R.id.text_title)
    }

    fun getHintTextView(): TextView? {
        return requireView().findViewById(R.id.text_hint)
    }

    fun getConfirmTextView(): TextView? {
        return requireView().findViewById(R.id.confirm_text)
    }

    /**
     * Committing an empty transaction and running pending ones makes isAdded reflect any earlier
     * show call, so a second show is skipped. Any exception is printed and swallowed, and the
     * dialog then simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (!isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnConfirmClickListener(confirmClickListener: OnConfirmClickListener) {
        this.confirmClickListener = confirmClickListener
    }

    fun setOnCancelClickListener(cancelClickListener: OnCancelClickListener) {
        this.cancelClickListener = cancelClickListener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    interface OnCancelClickListener {
        fun onCancelClick()
    }
}
