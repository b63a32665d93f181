/*
 * Plays a video full screen in MyVideoView, set up from intent extras: start position, url, mute,
 * seek permission and whether to force portrait. When portrait is not forced, a worker thread
 * reads the video's width and height. A posted task then locks portrait for videos taller than
 * wide and sensor landscape otherwise. Both the back action and any other finish() stop the player
 * before closing.
 */
package com.valmeren.base.player

import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.valmeren.base.R
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.widget.MyVideoView
import kotlinx.android.synthetic.main.activirty_full_player.*
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 全屏播放器Activity
 *
 */
class FullPlayerActivity : AppCompatActivity(), CancelAdapt {

    /**
     * 视频地址
     */
    private var sourceUrl: String? = ""

    /**
     * 播放进度
     */
    private var currentProgress = 0

    /**
     * 是否竖屏
     */
    private var isPortrait: Boolean = false

    /**
     * 用于判断是否静音
     */
    private var isSilence = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activirty_full_player)
        currentProgress = intent.getIntExtra("currentProgress", 0)
        // Zero means there is no saved position, so the view keeps its default start.
        if (currentProgress > 0) {
            my_video_view?.setCurrentProgress(currentProgress)
        }
        isPortrait = intent.getBooleanExtra("isPortrait", false)
        // A missing url extra keeps the empty-string default, so sourceUrl stays non-null for
        // initPlayer below.
        if (intent.getStringExtra("url") != null) {
            sourceUrl = intent.getStringExtra("url")
        }
        // A forced portrait skips the metadata probe entirely.
        if (isPortrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            readMedia()
        }
        isSilence = intent.getBooleanExtra("silence", false)
        my_video_view?.setSilence(isSilence)
        my_video_view?.setIsFull(true)
        my_video_view?.initPlayer(sourceUrl!!)
        val seekEnable = intent.getBooleanExtra("seekEnable", true)
        my_video_view?.setSeekEnable(seekEnable)
        // Back only closes the activity; the stop happens in finish().
        my_video_view?.setOnVideoBackClickListener(object : MyVideoView.OnVideoBackClickListener {
            override fun onVideoBackClick(progress: Int, silence: Boolean) {
                finish()
            }
        })

    }

    /**
     * Stopping here covers every exit path that calls finish(), including the back listener above.
     */
    override fun finish() {
        my_video_view.stop()
        super.finish()
    }

    private fun readMedia() {
        // One retriever is made per call, and it is released in the finally block after the
        // orientation task is posted.
        val retriever = MediaMetadataRetriever()
        // setDataSource and the metadata reads both happen on the worker thread, since a remote
        // source is read over the network.
        object : Thread() {
            override fun run() {
                super.run()
                var width = 0f
                var height = 0f
                var duration = 0f
                try {
                    // The header-map overload of setDataSource takes a network URL; an empty map
                    // sends no extra headers.
                    retriever.setDataSource(sourceUrl, HashMap<String, String>())
                    // If the source cannot be read or any value is missing or not numeric, all
                    // three become 0. Then height > width is false and landscape is chosen.
                    duration = java.lang.Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!)
                    width = java.lang.Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
                    height = java.lang.Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
                } catch (e: Exception) {
                    width = 0f
                    height = 0f
                    duration = 0f
                } finally {
                    Log.i("zzm", "视频的宽：  $width")
                    Log.i("zzm", "视频的高：  $height")
                    Log.i("zzm", "视频的长度：  $duration")
                    val activity = this@FullPlayerActivity     // 注意，这里得到的是主线程的Activity。
                    // The orientation decision is posted through PosterHandler instead of being
                    // applied on this worker thread.
                    PosterHandler.getInstance()!!.post(object : Runnable {
                        override fun run() {
                            // Example: 720x1280 gives height > width and portrait; 1920x1080, or
                            // equal sides, gives sensor landscape.
                            if (height > width) { // 标识竖view
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            } else { // 标识横view
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            }
                        }
                    })
                    // Releasing right after posting is fine because the posted task uses only the
                    // extracted numbers, not the retriever.
                    retriever.release()
                }
            }
        }.start()
    }

}
