/*
 * Binds image paths to grid items, loading each as a rounded image. A delete icon is shown on
 * every item or hidden on every item, depending on showDel.
 */
package com.solvevex.allloveagent.ui.feedback

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.top_fun.loadRoundImage
import com.solvevex.allloveagent.R

class ImagesAdapter(private val showDel:Boolean = true):
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_feedback) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val close = holder.getView<ImageView>(R.id.img_del)
        holder.getView<ImageView>(R.id.img_select).loadRoundImage(item)
        // Both branches set the visibility because recycled holders keep the last value they had.
        if (showDel) close.visibility = View.VISIBLE else close.visibility = View.GONE
    }
}
