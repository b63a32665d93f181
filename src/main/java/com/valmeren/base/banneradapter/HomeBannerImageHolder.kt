/*
 * Holds the banner image page's ImageView, looked up once when the holder is created.
 */
package com.valmeren.base.banneradapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.base.R

class HomeBannerImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var iv: ImageView = itemView.findViewById(R.id.image)

}
