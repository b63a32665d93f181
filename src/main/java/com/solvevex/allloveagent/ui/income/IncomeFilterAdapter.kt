/*
 * Lists filter names with a check image shown only on the row at mCurrPos; the starting value of
 * -1 means no row is checked.
 */
package com.solvevex.allloveagent.ui.income

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.solvevex.allloveagent.R

class IncomeFilterAdapter :BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_list_income_filter){
    var mCurrPos=-1
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvName,item)
        val imgView=holder.getView<ImageView>(com.valmeren.base.R.id.img)
        if (mCurrPos==holder.layoutPosition){
            imgView.VISIBLE()
        }else{
            imgView.GONE()
        }
    }

    fun setCheck(position:Int){
        mCurrPos=position
        // Rebinds every row so that the previously checked row hides its image.
        notifyDataSetChanged()
    }

    fun getCheck(): Int {
        return mCurrPos
    }
}
