/*
 * An overlay shown over a video player until playback starts. It shows the cover and start icon
 * when idle, swaps the icon for a spinner while preparing, and hides once the player is playing,
 * paused, buffering, finished or failed. The player hands it a ControlWrapper through attach, and
 * the start clicks use it, so attach must come before any click. Tapping the mobile-network
 * warning button allows mobile playback and starts the video.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.valmeren.base.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * 视频准备就绪前展示的控制器，包括封面、加载动画和移动网络提示
 */
class CusPrepareView : FrameLayout, IControlComponent {
    private var mControlWrapper: ControlWrapper? = null
    private var mThumb: ImageView? = null
    private var mStartPlay: ImageView? = null
    private var mLoading: ProgressBar? = null
    private var mNetWarning: FrameLayout? = null

    /**
     * This constructor inflates nothing, so every child stays null and the !! accesses in
     * onPlayStateChanged throw; create the view through the two-argument constructor.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_prepare_view, this, true)

        mThumb = findViewById(R.id.thumb)
        mStartPlay = findViewById(R.id.start_play)
        mLoading = findViewById(R.id.loading)
        mNetWarning = findViewById(R.id.net_warning_layout)

        val statusBtn = findViewById<TextView>(R.id.status_btn)
        statusBtn.setOnClickListener {
            mNetWarning?.setVisibility(GONE)
            // The flag is set on the VideoViewManager singleton, so it applies to every player,
            // not only this one.
            VideoViewManager.instance().setPlayOnMobileNetwork(true)
            mControlWrapper!!.start()
        }
    }

    /**
     * This is optional and turns the whole overlay into a start button.
     */
    fun setClickStart() {
        setOnClickListener {
            mControlWrapper!!.start()
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_IDLE -> {
                visibility = VISIBLE
                // bringToFront keeps the overlay above its sibling views.
                bringToFront()
                mLoading!!.visibility = GONE
                mStartPlay!!.visibility = VISIBLE
                mThumb!!.visibility = VISIBLE
            }
            VideoView.STATE_PREPARING -> {
                bringToFront()
                visibility = VISIBLE
                mStartPlay!!.visibility = GONE
                mLoading!!.visibility = VISIBLE
            }
            // Only this view is hidden; the children keep their visibility until the next IDLE or
            // PREPARING sets it again.
            VideoView.STATE_ERROR, VideoView.STATE_PLAYING, VideoView.STATE_PAUSED, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_BUFFERING, VideoView.STATE_BUFFERED -> visibility =
                GONE
            // The overlay is shown again with its children as they last were.
            VideoView.STATE_START_ABORT -> visibility = VISIBLE
        }
    }

    override fun setProgress(duration: Int, position: Int) {}
    override fun onLockStateChanged(isLocked: Boolean) {}
    override fun onPlayerStateChanged(playerState: Int) {}
}
