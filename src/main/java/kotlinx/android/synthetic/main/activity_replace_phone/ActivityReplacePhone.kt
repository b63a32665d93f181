// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_replace_phone (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_replace_phone

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.solvevex.allloveagent.R

val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
val Activity.edit_check_code: EditText get() = findViewById(R.id.edit_check_code)
val Activity.btn_code: TextView get() = findViewById(R.id.btn_code)
val Activity.btnConfirm: AppCompatButton get() = findViewById(R.id.btnConfirm)
