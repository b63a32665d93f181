/*
 * A ConstraintLayout that plays a video from a URL through a local caching proxy onto a
 * SurfaceView, with an overlay menu holding a seek bar and play/pause, mute, full-screen, back and
 * download buttons. initPlayer must come first: it builds the MediaPlayer, wires every listener
 * and starts an asynchronous prepare. onPrepared then reads the duration, restores the saved
 * position, starts the progress poller and applies the mute state. The position, pause, prepared
 * and menu-touch flags are shared with coroutines on the IO dispatcher, which post their UI
 * updates back through PosterHandler. stop releases the player and cancels the coroutine scope, so
 * any later launch starts no work.
 */
package com.valmeren.base.widget

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VolumeUtils
import com.danikula.videocache.CacheListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.R
import com.valmeren.base.player.FullPlayerActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.LogUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.valmeren.base.util.VideoCacheHelper

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyVideoView : ConstraintLayout {
    //视频资源地址
    var sourceUrl: String? = null

    /**
     * Mute flag; setVolume applies it to the system music stream, and it is handed to
     * FullPlayerActivity and to the back listener.
     */
    private var isSilence: Boolean = false

    /**
     * Carried to FullPlayerActivity by changeFullDisplay; setSeekEnable also applies it to the
     * seek bar at once.
     */
    private var isSeekBarEnable: Boolean = true

    /**
     * Sets the position in milliseconds that onPrepared seeks to; 0 means keep whatever position
     * the player starts at.
     */
    fun setCurrentProgress(progress: Int) {
        current = progress
    }

    /**
     * Also stores the position, so onPrepared restores it if the player is not prepared yet;
     * before initPlayer the player is null and only the field changes.
     */
    fun seekTo(progress: Int) {
        current = progress
        mMediaPlayer?.seekTo(progress)
    }

    fun setSilence(silence: Boolean) {
        isSilence = silence
    }

    /**
     * Last known playback position in milliseconds, written by the poller every 500 ms and by
     * seekTo, and read when handing off to or back from full screen.
     */
    var current: Int = 0
    /**
     * Duration from the prepared player; it is also the seek bar maximum, so bar progress and
     * player position share one millisecond scale.
     */
    private var mDuration = 0
    /**
     * Decides both whether onPrepared starts playback and whether the setProgress loop keeps
     * running; pause ends the loop.
     */
    private var isPause = false
    private var isFullDisplay: Boolean = false
    /**
     * True while a finger is down on the menu or seek bar; delayHideMenu does not hide the menu
     * while it is set.
     */
    private var isTouchMenu: Boolean = false

    /**
     * Both constructors inflate the same layout, create the main-thread scope used by the poller
     * and menu timer, and record the current music volume, so unmuting before any mute restores
     * that level.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this)
        scope = MainScope()
        mediaVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this)
        scope = MainScope()
        mediaVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * Call before initPlayer, which sets the same icon and back-button state from isFullDisplay.
     * Inline, the menu gets a 10 px bottom margin and its params are assigned back. Any exception,
     * such as the menu's params not being ConstraintLayout params, is logged and ignored.
     */
    fun setIsFull(fullDisplay: Boolean) {
        isFullDisplay = fullDisplay
        try {
            val layoutMenu = findViewById<LinearLayout>(R.id.layout_menu)
            val params = layoutMenu.layoutParams as LayoutParams
            params.width = LayoutParams.MATCH_PARENT
            params.height = LayoutParams.WRAP_CONTENT
            params.bottomToBottom = LayoutParams.PARENT_ID
            if (fullDisplay) {
                findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_close_full)
                findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_player_enlarge)
                findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.GONE
                params.bottomMargin = 10
                findViewById<LinearLayout>(R.id.layout_menu)?.layoutParams = params
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtils.e("error:" + e.message)
        }
    }

    /**
     * Blocks user dragging of the bar; the poller still moves its progress.
     */
    fun setSeekEnable(enable: Boolean){
        isSeekBarEnable = enable
        findViewById<SeekBar>(R.id.progress).isEnabled = enable
    }

    /**
     * Null until initPlayer and again after stop; most calls on it are null-safe, so they do
     * nothing then.
     */
    private var mMediaPlayer: MediaPlayer? = null
    // Start and pause are valid on the player only once its asynchronous prepare has finished.
    private var isPrepared = false
    /**
     * Playback goes through the cache proxy, so the bytes the player streams are the same ones the
     * download button later saves.
     */
    fun initPlayer(url: String) {
        sourceUrl = url
        LogUtils.e("player source url:$sourceUrl")
        // The player reads the proxy URL rather than sourceUrl, so playing fills the cache that
        // the download button checks.
        proxyUrl = VideoCacheHelper.getProxy().getProxyUrl(sourceUrl)
        LogUtils.e("proxyUrl:$proxyUrl")
        mMediaPlayer = MediaPlayer()
        try {
            // If setDataSource throws, onPrepared never fires; isPrepared then stays false, and
            // play and pause only update the controls.
            mMediaPlayer!!.setDataSource(proxyUrl)
            //异步准备播放器，准备好后在 onPrepared 中开始播放
            mMediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // With looping on, playback starts over at the end instead of completing.
        mMediaPlayer!!.isLooping = true
        val surfaceView = findViewById<SurfaceView>(R.id.surface_view)
        // The player gets a display only when surfaceCreated hands it the holder; before that,
        // decoded frames are not shown.
        surfaceView.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(p0: SurfaceHolder) {
                mMediaPlayer?.setDisplay(p0)
            }

            override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {

            }

            override fun surfaceDestroyed(p0: SurfaceHolder) {

            }
        })

        // Starts the auto-hide timer, which checks every 5 s and hides the menu unless it is being
        // touched.
        scope?.launch(Dispatchers.IO) {
            delayHideMenu()
        }

        // Called before prepare finishes, this only marks the state as playing and sets the
        // controls; onPrepared then starts the player because isPause is false.
        play()

        if (isFullDisplay) {
            findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_close_full)
            findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_player_enlarge)
            findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.GONE
        }

        if (isSilence) {
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_mini_silent)
        } else {
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_player_volume)
        }

        // Any action other than ACTION_UP, including moves, counts as touching. Returning false
        // lets the touch go on to the child views.
        findViewById<LinearLayout>(R.id.layout_menu)?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    isTouchMenu = false
                } else {
                    isTouchMenu = true
                }
                return false
            }
        })


        mMediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {

            }
        })

        // Stops the player and returns false, so MediaPlayer then calls the completion listener,
        // which does nothing.
        mMediaPlayer?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                mMediaPlayer?.stop()
                return false
            }
        })

        // One object serves as both the prepared listener and the seek bar listener. It registers
        // itself on the bar only after preparation, so dragging earlier seeks nothing.
        mMediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener,
            SeekBar.OnSeekBarChangeListener {
            override fun onPrepared(mediaPlayer: MediaPlayer?) {
                // play() before this point only set the controls; playback starts here unless
                // paused meanwhile.
                isPrepared = true
                if (!isPause) mediaPlayer?.start()
                changeVideoSize()

                // The orientation hint appears only inline and only while the DataManager flag is
                // set; its turn-off link clears the flag, so later views skip it.
                if (!isFullDisplay && DataManager.SHOW_VIDEO_ORIENTATION_HINT()) {
                    // The guide overlay takes the surface's size, so it covers exactly the video
                    // area.
                    val width = findViewById<SurfaceView>(R.id.surface_view)!!.width
                    val height = findViewById<SurfaceView>(R.id.surface_view)!!.height
                    val p = ViewGroup.LayoutParams(width, height)
                    findViewById<View>(R.id.layout_video_guide)?.layoutParams = p
                    findViewById<View>(R.id.layout_video_guide)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_turn_off_video_guide)?.paint?.setFlags(Paint.UNDERLINE_TEXT_FLAG)
                    // The hand icon moves 26 px up and back every 500 ms, reversing endlessly
                    // until the overlay hides.
                    val translate = TranslateAnimation(0f, 0f, 0f, -26f)
                    translate.duration = 500
                    translate.repeatCount = Animation.INFINITE
                    translate.repeatMode = Animation.REVERSE
                    translate.interpolator = AccelerateDecelerateInterpolator()
                    findViewById<ImageView>(R.id.img_hand)?.startAnimation(translate)

                    findViewById<LinearLayout>(R.id.layout_turn_off)?.setOnClickListener {
                        DataManager.put("SHOW_VIDEO_ORIENTATION_HINT", false)
                        findViewById<View>(R.id.layout_video_guide).visibility = View.GONE
                    }

                    try {
                        // The hint hides itself after 2 seconds unless it is turned off first.
                        findViewById<View>(R.id.layout_video_guide)?.postDelayed(
                            { findViewById<View>(R.id.layout_video_guide)?.visibility = View.GONE },
                            2000
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (mediaPlayer != null) {
                    // The bar maximum is the duration in milliseconds, so bar progress maps one to
                    // one onto seekTo positions; for a 90 s clip the max is 90000.
                    mDuration = mediaPlayer.duration
                    findViewById<SeekBar>(R.id.progress)?.max = mDuration
                }

                if (mediaPlayer != null) {
                    val currentPosition = mediaPlayer.currentPosition
                    // A zero current means there is no resume point, so the player's own position
                    // is kept. Any other value, from setCurrentProgress, seekTo or a full-screen
                    // hand-off, is sought to.
                    if (current == 0) {
                        current = currentPosition
                    } else {
                        mMediaPlayer?.seekTo(current)
                    }
                }

                findViewById<SeekBar>(R.id.progress).progress = current
                findViewById<TextView>(R.id.text_progress).text =
                    (UIHelper.convertPlayerTime(current) + "/" + UIHelper.convertPlayerTime(
                        mDuration
                    ))
                // Starts the 500 ms progress poller now that the player's position is meaningful.
                scope?.launch(Dispatchers.IO) {
                    setProgress()
                }

                findViewById<SeekBar>(R.id.progress)?.setOnSeekBarChangeListener(this)
                // Applies the stored mute state to the system stream once playback is ready.
                setVolume()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                isTouchMenu = true
            }

            // Seeks to the released position and resumes, so dragging while paused also starts
            // playback.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                isTouchMenu = false
                if (p0?.progress != null) {
                    mMediaPlayer?.seekTo(p0.progress)
                    play()
                }
            }

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

        })

        mMediaPlayer?.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener{
            override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {

            }
        })

        // A second tap within 500 ms of the previous one toggles play/pause, and a slower tap
        // toggles the menu, so the first tap of a fast pair has already toggled the menu. Showing
        // the menu clears isTouchMenu so that auto-hide can hide it again.
        findViewById<SurfaceView>(R.id.surface_view)?.setOnClickListener {
            LogUtils.e("System.currentTimeMillis() - currentTime=" + (System.currentTimeMillis() - currentTime))
            if (System.currentTimeMillis() - currentTime > 500) {
                if (findViewById<LinearLayout>(R.id.layout_menu)?.visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.layout_menu)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.layout_menu)?.visibility = View.VISIBLE
                    isTouchMenu = false
                }
            } else {
                if (!isPause) {
                    pause()
                } else {
                    play()
                }
            }
            currentTime = System.currentTimeMillis()
        }

        findViewById<ImageView>(R.id.img_play_state)?.setOnClickListener {
            if (!isPause) {
                pause()
            } else {
                play()
            }
        }

        findViewById<ImageView>(R.id.img_play)?.setOnClickListener {
            play()
        }

        findViewById<ImageView>(R.id.img_full_display)?.setOnClickListener {
            changeFullDisplay()
        }

        // Reports position and mute state to the listener, then releases the player and cancels
        // the scope.
        findViewById<ImageView>(R.id.img_video_view_back)?.setOnClickListener {
            videoBackClickListener?.onVideoBackClick(current, isSilence)
            stop()
        }

        // Toggles mute and applies it at once to the system music stream.
        findViewById<ImageView>(R.id.img_volume)?.setOnClickListener {
            isSilence = !isSilence
            setVolume()
        }

        // Debounced, so taps repeated within the library's interval run once.
        ClickUtils.applySingleDebouncing(
            findViewById<ImageView>(R.id.img_download)
        ) {
            // The copy into DCIM runs only when every requested permission is granted; otherwise
            // nothing is saved.
            XXPermissions.with(context)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            // A fully cached source is copied at once; otherwise a listener waits
                            // for the proxy to report 100 percent.
                            if (VideoCacheHelper.getProxy().isCached(sourceUrl)) {
                                val cacheFile =
                                    VideoCacheHelper.getProxy().getCacheFile(sourceUrl)
                                LogUtil.d("缓存path:" + cacheFile)
                                saveVideo(context, cacheFile)
                            } else {
                                ToastUtils.showShort("视频下载中")
                                // One listener per view: a repeated tap replaces it, and it is
                                // removed once it has saved the video.
                                downloadListener?.let { VideoCacheHelper.getProxy().unregisterCacheListener(it) }
                                downloadListener = object : CacheListener{
                                    override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
                                        LogUtils.e("cacheFile:" + cacheFile?.absolutePath)
                                        LogUtils.e("url:$url")
                                        LogUtils.e("percentsAvailable:$percentsAvailable")
                                        // The listener unregisters itself at 100 percent, so the
                                        // save happens once.
                                        if (percentsAvailable == 100) {
                                            VideoCacheHelper.getProxy().unregisterCacheListener(this)
                                            saveVideo(context, cacheFile!!)
                                        }
                                    }
                                }
                                VideoCacheHelper.getProxy().registerCacheListener(downloadListener, sourceUrl)
                            }
                        }
                    }

                    // Only a permanent denial shows the settings hint; a one-time denial stays
                    // silent.
                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        if (never) {
                            ToastUtils.showLong("该功能需要使用存储权限，请在应用设置>权限中开启存储权限")
                        }
                    }
                })
        }
    }

    /**
     * 获取视频当前播放位置的截图
     *
     * @param path 视频路径
     * @param mediaPlayer 播放器
     * @return 截图
     */
    @Throws(IOException::class)
    fun getVideoFrame(path: String = proxyUrl, mediaPlayer: MediaPlayer? = mMediaPlayer): Bitmap? {
        // Finds the frame at the player's position by scaling: the retriever's duration in
        // microseconds times the player's position, divided by the player's duration in
        // milliseconds. For a 60 s clip with the player at 15000 of 60000 ms, that is 60000000 ×
        // 15000 / 60000 = 15000000 µs.
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // 取得视频的长度(毫秒换算为微秒)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() * 1000

            // Stays 0 on an IOException or at the very start of playback, and a zero time returns
            // null rather than the first frame.
            var currentTime = 0L

            try {
                // The view's own player already plays this source; only another player is set up.
                if (mediaPlayer !== mMediaPlayer) {
                    mediaPlayer?.setDataSource(path)
                    // http paths are prepared asynchronously; local paths block until they are
                    // prepared.
                    if (path.startsWith("http")) {
                        mediaPlayer?.prepareAsync()
                    } else {
                        mediaPlayer?.prepare()
                    }
                }
                val durations = mediaPlayer?.duration ?: 0
                val sendTime = duration * mediaPlayer!!.currentPosition
                currentTime = sendTime / durations
            } catch (e: IOException) {
                e.printStackTrace()
                currentTime = 0
            }

            if (currentTime > 0) {
                // OPTION_CLOSEST asks for the frame nearest the time, not only the nearest sync
                // frame.
                bitmap = retriever.getFrameAtTime(currentTime, MediaMetadataRetriever.OPTION_CLOSEST)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                // Release runs even after a failure, and its own errors are ignored.
                retriever.release()
            } catch (e: RuntimeException) {
            }
        }
        return bitmap
    }

    fun getSurfaceView(): SurfaceView? {
        return findViewById(R.id.surface_view)
    }

    /**
     * Null when no player exists, which is distinct from false for a paused player.
     */
    fun getIsPlaying(): Boolean? {
        return mMediaPlayer?.isPlaying
    }

    /**
     * PixelCopy reads the SurfaceView's own surface, which normal view drawing does not capture.
     * The result arrives on a Handler for the calling thread's looper, so call this from a thread
     * that has one.
     */
    fun screenshot(view: SurfaceView = findViewById<SurfaceView>(R.id.surface_view)) {
        // The bitmap matches the view's current size; a zero width or height makes createBitmap
        // throw.
        val screenBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(
            view, screenBitmap,
            (PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    screenshotListener?.onSuccessCallback(screenBitmap)
                } else {
                    screenshotListener?.onFailCallback()
                }
            }),
            Handler()
        )
    }

    /**
     * Without a listener the copy still runs, but its result is dropped.
     */
    private var screenshotListener: OnSurfaceViewScreenshotListener? = null
    interface OnSurfaceViewScreenshotListener {
        fun onSuccessCallback(bitmap: Bitmap)
        fun onFailCallback()
    }

    fun setOnSurfaceViewScreenshotListener(listener: OnSurfaceViewScreenshotListener) {
        screenshotListener = listener
    }

    /**
     * Only for video taller than it is wide, it narrows the surface with equal side margins so the
     * frame keeps its shape; other video keeps the surface as laid out. The work is posted, so it
     * runs after layout, when the surface has a size.
     */
    fun changeVideoSize() {
        try {
            findViewById<SurfaceView>(R.id.surface_view)?.post {
                LogUtil.d("changeVideoSize")
                var videoWidth = mMediaPlayer!!.videoWidth
                var videoHeight = mMediaPlayer!!.videoHeight
                LogUtil.d("原始videoWidth:" + videoWidth)
                LogUtil.d("原始videoHeight:" + videoHeight)
                if (videoWidth < videoHeight) {
                    val maxRatio: Float
                    LogUtil.d("resources.configuration.orientation:" + resources.configuration.orientation)
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        val widthRatio: Float = videoWidth.toFloat() / findViewById<SurfaceView>(R.id.surface_view).width
                        val heightRatio: Float = videoHeight.toFloat() / findViewById<SurfaceView>(R.id.surface_view).height
                        maxRatio = java.lang.Math.max(widthRatio, heightRatio)
                    } else {
                        val widthRatio: Float = videoWidth.toFloat() / findViewById<SurfaceView>(R.id.surface_view).width
                        val heightRatio: Float = videoHeight.toFloat() / findViewById<SurfaceView>(R.id.surface_view).height
                        maxRatio = java.lang.Math.max(widthRatio, heightRatio)
                    }
                    // Example: a 720x1280 video on a 1080x600 surface gives ratios 0.667 and
                    // 2.133; dividing by 2.133 yields 338x600, so wid is 600 × 338 / 600 = 338 and
                    // each margin is (1080 − 338) / 2 = 371.
                    videoWidth = java.lang.Math.ceil((videoWidth / maxRatio).toDouble()).toInt()
                    videoHeight = java.lang.Math.ceil((videoHeight / maxRatio).toDouble()).toInt()
                    LogUtil.d("videoWidth:" + videoWidth)
                    LogUtil.d("videoHeight:" + videoHeight)

                    val wid: Int = findViewById<SurfaceView>(R.id.surface_view)!!.height * videoWidth / videoHeight
                    val margin: Int = (findViewById<SurfaceView>(R.id.surface_view)!!.width - wid) / 2
                    val layoutParam = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    // Equal left and right margins center the narrowed surface.
                    layoutParam.setMargins(margin, 0, margin, 0)
                    findViewById<SurfaceView>(R.id.surface_view)?.layoutParams = layoutParam
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("change video size error:" + e.message)
            val layoutParam = RelativeLayout.LayoutParams(
                mMediaPlayer!!.videoWidth,
                mMediaPlayer!!.videoHeight
            )
            findViewById<SurfaceView>(R.id.surface_view)?.layoutParams = layoutParam
        }

    }

    /**
     * While not paused, polls the player every 500 ms and posts the position to the bar and label
     * through PosterHandler, so the views are changed on the main thread. The loop ends when
     * isPause turns true or the scope is cancelled at the next delay.
     */
    private suspend fun setProgress() {
        withContext(Dispatchers.IO) {
            val mediaPlayer = mMediaPlayer ?: return@withContext
            while (!isPause) {
                try {
                    current = mediaPlayer.currentPosition
                    PosterHandler.getInstance()!!.post {
                        findViewById<SeekBar>(R.id.progress).progress = current
                        findViewById<TextView>(R.id.text_progress).text = UIHelper.convertPlayerTime(current) + "/" + UIHelper.convertPlayerTime(mDuration)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                delay(500)
            }
        }
    }

    /**
     * Waits 5 s, then checks every 5 s for as long as the scope lives; the menu is hidden only if
     * it is visible and not touched, so a menu shown just before a check can vanish soon after.
     */
    private suspend fun delayHideMenu() {
        withContext(Dispatchers.IO) {
            delay(5000)
            while (true) {
                if (!isTouchMenu && findViewById<LinearLayout>(R.id.layout_menu).visibility == View.VISIBLE) {
                    PosterHandler.getInstance()!!.post {
                        findViewById<LinearLayout>(R.id.layout_menu).visibility = View.GONE
                    }
                }
                delay(5000)
            }
        }
    }

    /**
     * Copies the cached file into DCIM under its own file name, then inserts a MediaStore row and
     * broadcasts a scan so the gallery lists it. The name is the cache file's last path segment,
     * so saving the same source again targets the same path.
     */
    private fun saveVideo(context: Context, cacheFile: File) {
        val path =  Environment.getExternalStorageDirectory().path + "/" + Environment.DIRECTORY_DCIM + "/"
        val targetPath = path + cacheFile.absolutePath.substring(
            cacheFile.absolutePath.lastIndexOf("/") + 1
        )
        LogUtil.d("保存路径：" + targetPath)
        FileUtils.copy(cacheFile.absolutePath, targetPath)
        //更新媒体库
        val contentResolver = context.contentResolver
        //插入视频至媒体库
        val contentValues = getVideoContentValues(
            context,
            File(targetPath), System.currentTimeMillis()
        )
        val uri = contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                uri
            )
        )
        ToastUtils.showShort("已保存到相册")
    }

    /**
     * Empty until initPlayer; also the default path for getVideoFrame.
     */
    private var proxyUrl: String = ""
    /**
     * Kept so that a repeated download tap can unregister the earlier listener.
     */
    private var downloadListener: CacheListener? = null
    /**
     * Created in the constructors and cancelled by stop; launches after that start no work.
     */
    private var scope: CoroutineScope? = null
    /**
     * DATA holds the absolute path, which ties the new MediaStore row to the copied file in DCIM;
     * one timestamp fills all three date columns.
     */
    private fun getVideoContentValues(
        context: Context?,
        file: File,
        time: Long
    ): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Video.Media.TITLE, file.name)
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, time)
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, time)
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, time)
        contentValues.put(MediaStore.Video.Media.DATA, file.absolutePath)
        contentValues.put(MediaStore.Video.Media.SIZE, file.length())
        return contentValues
    }

    /**
     * Only stores the URL; loading starts in initPlayer.
     */
    fun setUrl(url: String) {
        sourceUrl = url
    }

    /**
     * Before preparation only the state and controls change, and onPrepared starts the player
     * because isPause is now false. Each call launches a new poller.
     */
    fun play() {
        findViewById<ImageView>(R.id.img_play)?.visibility = View.GONE
        if (isPrepared) mMediaPlayer?.start()
        isPause = false
        findViewById<ImageView>(R.id.img_play_state)?.setImageResource(R.mipmap.ic_mini_pause)
        scope?.launch(Dispatchers.IO) {
            setProgress()
        }
    }

    /**
     * Setting isPause ends the poller loop at its next check, within 500 ms.
     */
    fun pause() {
        if (isPrepared) mMediaPlayer?.pause()
        findViewById<ImageView>(R.id.img_play)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_play_state)?.setImageResource(R.mipmap.ic_mini_play)
        isPause = true
    }

    /**
     * Afterwards the view holds no player and its scope is cancelled, so a later play changes only
     * the controls.
     */
    fun stop() {
        try {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = null
            scope?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The level to restore on unmute, in the music stream's own volume steps.
     */
    private var mediaVolume = 0

    companion object {
        // The level the last mute saved, for a view opened while the stream is already muted.
        private var savedVolume = 0
    }

    /**
     * Muting sets the system music stream volume, not the player's volume. The level is saved
     * first so unmuting can restore it; a stream already at zero keeps the level the last mute
     * saved, e.g. when full screen opens after muting inline. The constructor also records the
     * start level, so unmuting before any mute restores that.
     */
    private fun setVolume() {
        if (isSilence) {
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_mini_silent)
            // Example: a stream at 7 saves 7 when muted inline; a new view opened in full screen
            // then reads 0 and reuses the saved 7.
            mediaVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC).takeIf { it > 0 } ?: savedVolume
            savedVolume = mediaVolume
            VolumeUtils.setVolume(
                AudioManager.STREAM_MUSIC,
                0,
                AudioManager.FLAG_SHOW_UI
            )
        } else {
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_player_volume)
            // Skips the set when the stream already matches, so no volume panel appears for a
            // no-op.
            if (mediaVolume != VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)) {
                VolumeUtils.setVolume(
                    AudioManager.STREAM_MUSIC,
                    mediaVolume,
                    AudioManager.FLAG_SHOW_UI
                )
            }
        }
    }

    /**
     * In full screen this only reports to the back listener and leaves the closing to it. Inline,
     * it opens FullPlayerActivity with the URL, position, mute flag and seek flag as extras; this
     * view's player is not paused here.
     */
    fun changeFullDisplay() {
        if (isFullDisplay) {
            videoBackClickListener?.onVideoBackClick(current, isSilence)
        } else {
            val intent = Intent(context, FullPlayerActivity::class.java)
            intent.putExtra("url", sourceUrl)
            intent.putExtra("currentProgress", current)
            intent.putExtra("silence", isSilence)
            intent.putExtra("seekEnable", isSeekBarEnable)
            context.startActivity(intent)
        }
    }

    private var fullChangeListener: OnFullChangeListener? = null
    interface OnFullChangeListener {
        fun onFullChange(isFull: Boolean)
    }

    fun setOnFullChangeListener(listener: OnFullChangeListener) {
        fullChangeListener = listener
    }

    /**
     * Receives position and mute state when the back button or the full-screen button is used in
     * full screen.
     */
    private var videoBackClickListener: OnVideoBackClickListener? = null
    interface OnVideoBackClickListener {
        fun onVideoBackClick(progress: Int, silence: Boolean = false)
    }

    fun setOnVideoBackClickListener(listener: OnVideoBackClickListener) {
        videoBackClickListener = listener
    }

    /**
     * Time of the previous surface tap, used for the 500 ms double-tap check.
     */
    private var currentTime = 0L
    /**
     * When the video is at least as tall as the view and its width differs from the view's, the
     * view width becomes viewHeight × videoWidth / videoHeight. Example: a 1080x1920 view and a
     * 720x2160 video give 1920 / 3 = 640; equal widths leave the view unchanged.
     */
    private fun calculateView(mVideoView: VideoView, videoWidth: Int, videoHeight: Int) {
        val screenWidth: Int = mVideoView.getWidth()
        val screenHeight: Int = mVideoView.getHeight()
        if (videoWidth < screenWidth && videoHeight >= screenHeight) {
            val w = (screenHeight / (videoHeight.toFloat() / videoWidth)).toInt()
            reSetVideoViewWidth(mVideoView, w)
        } else if (videoWidth > screenWidth && videoHeight >= screenHeight) {
            val w = (screenHeight / (videoHeight.toFloat() / videoWidth)).toInt()
            reSetVideoViewWidth(mVideoView, w)
        }
    }

    /**
     * Assigning the params back applies the new width; the height stays as it was.
     */
    private fun reSetVideoViewWidth(mVideoView: VideoView, w: Int) {
        val layoutParams = mVideoView.layoutParams
        layoutParams.width = w
        mVideoView.layoutParams = layoutParams
    }

}
