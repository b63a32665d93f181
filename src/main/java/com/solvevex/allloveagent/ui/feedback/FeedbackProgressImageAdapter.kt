/*
 * Binds each image URL string to one row of item_feedback_progress_img, loading it into
 * img_progress with a corner value of 4.
 */
package com.solvevex.allloveagent.ui.feedback

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.top_fun.loadRoundImage
import com.solvevex.allloveagent.R

class FeedbackProgressImageAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_progress_img) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.img_progress).loadRoundImage(item,4)
    }

}
