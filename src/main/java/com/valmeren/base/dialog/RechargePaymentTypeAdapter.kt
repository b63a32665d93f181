/*
 * A BaseQuickAdapter that binds each PaymentMethodBean to one item_recharge_pay_type row: the name
 * goes into the title, and the icon is loaded with Glide from payIcon.
 */
package com.valmeren.base.dialog

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.bean.PaymentMethodBean

class RechargePaymentTypeAdapter :
    BaseQuickAdapter<PaymentMethodBean, BaseViewHolder>(R.layout.item_recharge_pay_type){
    override fun convert(baseViewHolder: BaseViewHolder, paymentMethodBean: PaymentMethodBean) {
        // The placeholder covers both the load and a failed load. RESOURCE disk caching stores the
        // decoded, transformed image rather than the source data.
        val options = RequestOptions()
            .placeholder(R.mipmap.img_placeholder)
            .error(R.mipmap.img_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val icon: ImageView = baseViewHolder.getView(R.id.icon)
        val title: TextView = baseViewHolder.getView(R.id.text_title)
        // Glide is tied to the adapter's context, so image requests follow that context's
        // lifecycle.
        Glide.with(context)
            .load(paymentMethodBean.payIcon)
            .apply(options)
            .into(icon)
        title.text = paymentMethodBean.payName

    }
}
