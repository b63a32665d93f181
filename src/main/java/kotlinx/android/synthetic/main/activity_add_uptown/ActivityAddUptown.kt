// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_add_uptown (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_add_uptown

import android.app.Activity
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.solvevex.allloveagent.R

val Activity.tvArea: AppCompatTextView get() = findViewById(R.id.tvArea)
val Activity.tvUptown: AppCompatTextView get() = findViewById(R.id.tvUptown)
val Activity.tvAddress: AppCompatTextView get() = findViewById(R.id.tvAddress)
val Activity.tvTime: AppCompatTextView get() = findViewById(R.id.tvTime)
val Activity.rg: RadioGroup get() = findViewById(R.id.rg)
val Activity.rb1: RadioButton get() = findViewById(R.id.rb1)
val Activity.btnCommit: AppCompatButton get() = findViewById(R.id.btnCommit)
