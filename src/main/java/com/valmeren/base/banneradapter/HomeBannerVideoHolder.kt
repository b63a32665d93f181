/*
 * Looks up, once at creation, the player and overlay views of one banner video page, so
 * HomeBannerAdapter can rebind, show, hide and drive them without further findViewById calls.
 */
package com.valmeren.base.banneradapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.base.R
import xyz.doikki.videoplayer.player.VideoView

class HomeBannerVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var videoView:VideoView = itemView.findViewById(R.id.video_view)
    var root:RelativeLayout = itemView.findViewById(R.id.root)
    var ivPlay:ImageView = itemView.findViewById(R.id.iv_play)
    var ivCover:ImageView = itemView.findViewById(R.id.iv_cover)
    /**
     * Hint layout that HomeBannerAdapter shows during the 1.5 s delay between a tap and the start
     * of playback.
     */
    var llHint:LinearLayout = itemView.findViewById(R.id.llHint)

}
