/*
 * Binds each feedback record to a row that shows its problem name, content, creation time and a
 * status label.
 */
package com.solvevex.allloveagent.ui.feedback

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.FeedbackInfo

class RecordAdapter : BaseQuickAdapter<FeedbackInfo.DataBean, BaseViewHolder>(R.layout.item_feedback_list){
    override fun convert(holder: BaseViewHolder, item: FeedbackInfo.DataBean) {
        val type = holder.getView<TextView>(R.id.text_type)
        val state = holder.getView<TextView>(R.id.text_state)
        val content = holder.getView<TextView>(R.id.text_content)
        val date = holder.getView<TextView>(R.id.text_date)
        type.text = item.problemName
        // A state of 0 shows the submitted text with the label unselected. Any other value,
        // including unexpected ones, shows the processed text and selects the label, which lets
        // the layout style the two states differently.
        when(item.state){
            0->{
                state.text = "已提交"
                state.isSelected = false
            }
            else->{
                state.text = "已处理"
                state.isSelected = true
            }
        }
        date.text = item.createTime
        content.text = item.problemContent
    }
}
