// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_remit_confirm (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_remit_confirm

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.solvevex.allloveagent.R

val Activity.ivHead: AppCompatImageView get() = findViewById(R.id.ivHead)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvPhone: TextView get() = findViewById(R.id.tvPhone)
val Activity.tvAddress: TextView get() = findViewById(R.id.tvAddress)
val Activity.tvMoney: TextView get() = findViewById(R.id.tvMoney)
val Activity.tvServiceMoney: TextView get() = findViewById(R.id.tvServiceMoney)
val Activity.tvRemitMoney: TextView get() = findViewById(R.id.tvRemitMoney)
val Activity.tvCreateTime: TextView get() = findViewById(R.id.tvCreateTime)
val Activity.tvPayType: TextView get() = findViewById(R.id.tvPayType)
val Activity.tvAccount: TextView get() = findViewById(R.id.tvAccount)
val Activity.tvBank: TextView get() = findViewById(R.id.tvBank)
val Activity.iv: AppCompatImageView get() = findViewById(R.id.iv)
val Activity.btnRefuse: AppCompatButton get() = findViewById(R.id.btnRefuse)
val Activity.btnConfirm: AppCompatButton get() = findViewById(R.id.btnConfirm)
