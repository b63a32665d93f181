// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_modify (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_modify

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.solvevex.allloveagent.R

val Activity.etModify: AppCompatEditText get() = findViewById(R.id.etModify)
val Activity.ivX: ImageView get() = findViewById(R.id.ivX)
val Activity.btnCommit: AppCompatButton get() = findViewById(R.id.btnCommit)
