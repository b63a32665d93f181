// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_active_device (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_active_device

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.solvevex.allloveagent.R

val Activity.etNo: AppCompatEditText get() = findViewById(R.id.etNo)
val Activity.btnActive: AppCompatButton get() = findViewById(R.id.btnActive)
