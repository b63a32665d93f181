// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activirty_full_player (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activirty_full_player

import android.app.Activity
import com.valmeren.base.R
import com.valmeren.base.widget.MyVideoView

val Activity.my_video_view: MyVideoView get() = findViewById(R.id.my_video_view)
