// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_security (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_security

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.solvevex.allloveagent.R

/**
 * Each accessor looks its view up again with findViewById on every read, searching the activity's
 * current content. Nothing is cached, so a caller that reads one often can keep it in a local.
 */
val Activity.tvPhone: AppCompatTextView get() = findViewById(R.id.tvPhone)
val Activity.tvCacheCount: TextView get() = findViewById(R.id.tvCacheCount)
val Activity.tvPayPassword: AppCompatTextView get() = findViewById(R.id.tvPayPassword)
val Activity.tvPayStatus: TextView get() = findViewById(R.id.tvPayStatus)
val Activity.tvLoginPassword: AppCompatTextView get() = findViewById(R.id.tvLoginPassword)
val Activity.tvLoginStatus: TextView get() = findViewById(R.id.tvLoginStatus)
val Activity.tvWechat: AppCompatTextView get() = findViewById(R.id.tvWechat)
val Activity.tvWechatStatus: TextView get() = findViewById(R.id.tvWechatStatus)
val Activity.tvAli: AppCompatTextView get() = findViewById(R.id.tvAli)
val Activity.tvAliStatus: TextView get() = findViewById(R.id.tvAliStatus)
/**
 * tvBank is declared with type TextView in the activity_remit_confirm package, so a file that
 * imports both must alias one.
 */
val Activity.tvBank: AppCompatTextView get() = findViewById(R.id.tvBank)
val Activity.tvBankStatus: TextView get() = findViewById(R.id.tvBankStatus)
val Activity.tvWriteOff: AppCompatTextView get() = findViewById(R.id.tvWriteOff)
/**
 * The cast to AppCompatButton is not checked at compile time, so a different view class under this
 * id fails with a ClassCastException when read.
 */
val Activity.btnLogout: AppCompatButton get() = findViewById(R.id.btnLogout)
