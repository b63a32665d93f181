/*
 * Creates the screen from activity_video, gives its VideoView a MediaController and the path from
 * the intent, and starts playback as soon as the activity is created.
 */
package com.valmeren.message.ui.video

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.valmeren.message.R

/**
 * Plays a chat video full screen. Extra "VIDEO_PATH": its URL or path.
 */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("VIDEO_PATH"))
        // VideoView accepts start() before the video is prepared and begins once loading finishes.
        videoView.start()
    }
}
