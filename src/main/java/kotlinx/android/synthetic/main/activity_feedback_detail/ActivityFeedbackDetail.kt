// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_feedback_detail (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_feedback_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvevex.allloveagent.R

val Activity.recycler_view_img: RecyclerView get() = findViewById(R.id.recycler_view_img)
val Activity.text_title: TextView get() = findViewById(R.id.text_title)
val Activity.text_content: TextView get() = findViewById(R.id.text_content)
val Activity.text_submit_date: TextView get() = findViewById(R.id.text_submit_date)
val Activity.text_state: TextView get() = findViewById(R.id.text_state)
val Activity.text_content_reply: TextView get() = findViewById(R.id.text_content_reply)
val Activity.text_reply_date: TextView get() = findViewById(R.id.text_reply_date)
