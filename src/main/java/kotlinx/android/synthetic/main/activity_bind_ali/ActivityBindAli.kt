// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_bind_ali (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_bind_ali

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.solvevex.allloveagent.R

val Activity.etName: AppCompatEditText get() = findViewById(R.id.etName)
val Activity.etAccount: AppCompatEditText get() = findViewById(R.id.etAccount)
val Activity.ivSelect: AppCompatImageView get() = findViewById(R.id.ivSelect)
val Activity.btnCommit: AppCompatButton get() = findViewById(R.id.btnCommit)
