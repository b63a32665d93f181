/*
 * A dialog pinned to the bottom of the screen that shows a recharge price and a list of payment
 * methods fetched from the server for payType. onViewCreated calls initView first, which builds
 * the adapter and RecyclerView, and then initData, whose response feeds setData. Tapping a row
 * passes that row's PaymentMethodBean to the listener and dismisses the dialog. onStart resizes
 * the window to full width, wrapped height and bottom gravity each time the dialog starts.
 */
package com.valmeren.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valmeren.base.R
import com.valmeren.base.bean.PaymentMethodBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

/** payType and price travel in the arguments, so a dialog the fragment manager restores keeps them. */
class RechargePaymentDialog() : DialogFragment() {
    /**
     * The no-argument primary constructor is the one used on restore. This one is for callers and
     * stores both values in the arguments.
     */
    constructor(payType: Int, price: Double) : this() {
        arguments = Bundle().apply { putInt("payType", payType); putDouble("price", price) }
    }

    /**
     * requireArguments throws if the dialog was built with the bare constructor and no arguments
     * were set.
     */
    val payType get() = requireArguments().getInt("payType")
    private var data: ArrayList<PaymentMethodBean>? = null
    private var listener: OnSelectTypeListener? = null
    private var mAdapter: RechargePaymentTypeAdapter? = null
    private var methodBean: PaymentMethodBean? = null
    val mPrice get() = requireArguments().getDouble("price")//充值金额

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context).inflate(R.layout.dialog_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because setData dereferences mAdapter with !!.
        initView(view)
        initData()
    }

    private fun initData() {
        // The request sends payType with the fixed channel string "APP". A null response or
        // resultObj leaves the list empty and the dialog open.
        RxRequest.get(ApiManager.create(BaseApi::class.java).queryPaymentType(payType, "APP")).subscribe(object : HttpObserver<ArrayList<PaymentMethodBean>>() {
            override fun onSuccess(response: BaseResponse<ArrayList<PaymentMethodBean>>?) {
                response?.resultObj?.let {
                    data=it
                    setData()
                }
            }
        })
    }

    private fun setData() {
        // The server list replaces the adapter's contents. The click handler indexes the same
        // list, so position i matches the row tapped.
        mAdapter!!.setNewInstance(data!!)
        mAdapter!!.setOnItemClickListener { _, _, i ->
            if (listener != null) {
                listener!!.onSelectType(data!![i])
            }
            // The dialog closes after every tap, whether or not a listener is set.
            dismiss()
        }
    }

    private fun initView(view: View) {
        // mPrice is shown through Double.toString, so 30 displays as "30.0".
        requireView().findViewById<TextView>(R.id.text_price).text = mPrice.toString()
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener { v: View? -> dismiss() }
        mAdapter = RechargePaymentTypeAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_pay).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_pay).adapter = mAdapter
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are changed after super.onStart, once the dialog window is showing.
        val window: Window = dialog!!.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = lp
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Same guard as ConfirmHintDialog.show: pending transactions are flushed so isAdded is
        // current, and exceptions are printed and dropped.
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

    /**
     * Passing null removes the listener, and taps then only dismiss.
     */
    fun setOnSelectTypeListener(listener: OnSelectTypeListener?) {
        this.listener = listener
    }

    interface OnSelectTypeListener {
        fun onSelectType(data: PaymentMethodBean?)
    }
}
