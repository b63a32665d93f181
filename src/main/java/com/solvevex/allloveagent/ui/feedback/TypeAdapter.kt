/*
 * Renders a list of problem types. Each item's isSelected flag drives the selected state of the
 * row and of its label, and also decides which of its two images is loaded.
 */
package com.solvevex.allloveagent.ui.feedback

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.top_fun.loadNormalImage
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ProblemTypeInfo

class TypeAdapter:
        BaseQuickAdapter<ProblemTypeInfo, BaseViewHolder>(R.layout.item_problem_type) {
    override fun convert(holder: BaseViewHolder,
                                 item: ProblemTypeInfo) {
        holder.getView<TextView>(R.id.text_type).apply {
            // The row container and the label both follow the flag, so any selected styling on
            // either one stays in step.
            holder.getView<LinearLayout>(R.id.layout_parent).isSelected = item.isSelected
            this.isSelected = item.isSelected
            this.text = item.label
        }
        // A selected item loads switchImage; an unselected item loads image.
        holder.getView<ImageView>(R.id.img_type).loadNormalImage(
            if (item.isSelected)item.switchImage else item.image, -1)
    }

}
