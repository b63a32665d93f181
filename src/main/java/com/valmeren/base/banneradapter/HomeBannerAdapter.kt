/*
 * Supplies the pages of a youth Banner from MediaListDTO items: mediaType 0 gets an image page and
 * mediaType 1 gets a video page, and each page is stretched to fill the banner. Every bound holder
 * is recorded in vHMap by position, and stopVideo walks that map to release all players and
 * restore their overlays. Video pages play through a cache-proxy URL, stop the banner's auto loop
 * once playback starts, and start playing 1.5 s after a tap. Image pages route taps by jumpType to
 * a web page or to a route path.
 */
package com.valmeren.base.banneradapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.valmeren.base.R
import com.valmeren.base.config.Constants
import com.valmeren.base.bean.MediaListDTO
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.VideoCacheHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class HomeBannerAdapter(private val mContext: Context, val data: List<MediaListDTO>, private val mBanner: Banner<*, *>) : BannerAdapter<MediaListDTO, RecyclerView.ViewHolder>(data) {

    /**
     * Holders keyed by the position passed to onBindView; append adds or replaces, and nothing
     * here removes entries, so each position keeps its last bound holder.
     */
    var vHMap = SparseArray<RecyclerView.ViewHolder>()

    /**
     * Returns the item's mediaType as the view type, so onCreateHolder only builds a page when it
     * is exactly 0 or 1; getRealData maps the banner's position to a data item, and the !! throws
     * if none comes back.
     */
    override fun getItemViewType(position: Int): Int {
        val realData = getRealData(position)
        return realData!!.mediaType
    }

    /**
     * Any viewType other than 0 or 1 produces no holder.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // 0: picture, 1: video
        return when (viewType) {
            0 -> {
                val view = getView(parent, R.layout.layou_banner_image)
                HomeBannerImageHolder(view)
            }
            1 -> {
                val view = getView(parent, R.layout.layou_banner_video)
                HomeBannerVideoHolder(view)
            }
            else -> {
                null
            }
        }
    }
    override fun onBindView(holder: RecyclerView.ViewHolder?, item: MediaListDTO, position: Int, size: Int) {
        when (holder?.itemViewType) {
            1 -> {
                holder as HomeBannerVideoHolder
                vHMap.append(position, holder)
                // Every bind shows the play icon and cover again, because a recycled holder may
                // still carry the hidden state left by an earlier tap.
                holder.ivPlay.visibility = View.VISIBLE
                holder.ivCover.visibility = View.VISIBLE
                // The same proxied URL feeds both the cover thumbnail and the player, so both go
                // through the cache helper.
                val proxyUrl = VideoCacheHelper.getProxy().getProxyUrl(item.mediaUrl)
                // frameOf takes microseconds, so 3000000L picks the frame 3 seconds into the video
                // as the cover; it is center-cropped and its corners are rounded by 5 dp.
                Glide.with(mContext)
                        .applyDefaultRequestOptions(RequestOptions.frameOf(3000000L))
                        .load(proxyUrl)
                        .transform(CenterCrop(), RoundedCornersTransformation(ConvertUtils.dp2px(5f), 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(holder.ivCover)
                holder.videoView.setUrl(proxyUrl)
                //创建控制器
                val controller = StandardVideoController(mContext)
                // A new controller with error, title, VOD and gesture components is built on every
                // bind and replaces the one set on this video view before.
                controller.setEnableOrientation(true)
                val errorView = ErrorView(mContext)
                controller.addControlComponent(errorView)
                val titleView = TitleView(mContext)
                controller.addControlComponent(titleView)
                val vodControlView = VodControlView(mContext)
                controller.addControlComponent(vodControlView)
                val gestureView = GestureView(mContext)
                controller.addControlComponent(gestureView)
                controller.setCanChangePosition(true)
                holder.videoView.setVideoController(controller)
                // When playback starts, the banner's auto loop is switched off so the page stays
                // on screen; nothing in this adapter switches it back on. On completion the player
                // is released and the play icon and cover come back, the same state a fresh bind
                // sets.
                holder.videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                    override fun onPlayStateChanged(playState: Int) {
                        when (playState) {
                            VideoView.STATE_PLAYING -> {
                                mBanner.isAutoLoop(false)
                            }
                            VideoView.STATE_PLAYBACK_COMPLETED -> {
                                holder.ivPlay.visibility = View.VISIBLE
                                holder.ivCover.visibility = View.VISIBLE
                                holder.videoView.release()
                            }
                        }
                    }

                    override fun onPlayerStateChanged(playerState: Int) {}
                })
                // Clips the player to the outline from VideoViewOutlineProvider, built with 5 dp,
                // the same value used for the cover's rounded corners.
                holder.videoView.clipToOutline = true
                holder.videoView.outlineProvider = VideoViewOutlineProvider(ConvertUtils.dp2px(5f))
                // A tap while playing pauses and shows the play icon, with the cover still hidden.
                // Otherwise the tap hides both, shows llHint, and 1500 ms later hides the hint and
                // starts playback. Another tap before then posts a second delayed start.
                holder.root.setOnClickListener {
                    if (holder.videoView.isPlaying) {
                        holder.videoView.pause()
                        VISIBLE(holder.ivPlay)
                        GONE(holder.ivCover)
                    } else {
                        GONE(holder.ivPlay)
                        GONE(holder.ivCover)
                        VISIBLE(holder.llHint)
                        // If getInstance returns null, the ?. call skips the whole posted block,
                        // so llHint stays visible and playback never starts.
                        PosterHandler.getInstance()?.postDelayed({
                            GONE(holder.llHint)
                            holder.videoView.start()
                        }, 1500)
                    }
                }
            }
            0 -> {
                holder as HomeBannerImageHolder
                vHMap.append(position, holder)
                // Loads the image as a bitmap with the same center crop and 5 dp corners as the
                // video cover.
                Glide.with(mContext)
                        .asBitmap()
                        .load(item.mediaUrl)
                        .transform(CenterCrop(), RoundedCornersTransformation(ConvertUtils.dp2px(5f), 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(holder.iv)
                holder.iv.setOnClickListener {
                    // jumpType 1, and any value not listed, opens the web page with the link as
                    // "url", but only when the link is non-empty. jumpType 2 passes the link as
                    // "body" instead, 3 does nothing, and 0 treats the link as a route path.
                    when (item.jumpType) {
                        1 -> {
                            if (!item.jumpLink.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString("url", withUser(item.jumpLink))
                                // The title falls back to the R.string.detail text when mediaName
                                // is null or empty.
                                bundle.putString("title", if (TextUtils.isEmpty(item.mediaName)) mContext.getString(R.string.detail) else item.mediaName)
                                RouteUtil.jump("/base/webActivity", bundle)
                            }
                        }
                        2 -> {
                            val bundle = Bundle()
                            bundle.putString("title", if (TextUtils.isEmpty(item.mediaName)) mContext.getString(R.string.detail) else item.mediaName)
                            // Here the link goes in unchanged as "body": it skips withUser and is
                            // passed even when null or empty.
                            bundle.putString("body", item.jumpLink)
                            RouteUtil.jump("/base/webActivity", bundle)
                        }
                        3 -> {
                        }
                        0 -> item.jumpLink?.let { it1 ->
                            RouteUtil.jump(it1)
                        }
                        else -> {
                            if (!item.jumpLink.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString("url", withUser(item.jumpLink))
                                bundle.putString("title", if (TextUtils.isEmpty(item.mediaName)) mContext.getString(R.string.detail) else item.mediaName)
                                RouteUtil.jump("/base/webActivity", bundle)
                            }
                        }
                    }

                }
            }
        }
    }

    /** [link] with the user's token, as encoded query parameters, on the backend's own host only. */
    private fun withUser(link: String?): String? = if (!Constants.Net.isOwnHost(link)) link else Uri.parse(link).buildUpon()
        .appendQueryParameter("token", DataManager.USER_TOKEN()).appendQueryParameter("userid", DataManager.USER_ID())
        .appendQueryParameter("username", DataManager.USER_NAME()).build().toString()

    /**
     * Inflates without attaching to the parent and forces both dimensions to MATCH_PARENT, so each
     * page fills the banner whatever sizes the layout file declares.
     */
    private fun getView(parent: ViewGroup, layoutId: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val layoutParams = view.layoutParams
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
        }
        return view
    }



    /**
     * 释放全部视频播放器
     */
    fun stopVideo() {
        // Looks up each data index in vHMap and skips empty entries and image holders; each video
        // holder found is released and shows its play icon and cover again.
        for (i in data.indices) {
            val holder = vHMap[i]
            if (holder != null && holder is HomeBannerVideoHolder) {
                holder.videoView.release()
                holder.ivPlay.visibility = View.VISIBLE
                holder.ivCover.visibility = View.VISIBLE
            }
        }
    }

}
