// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_login (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.RelativeLayout
import com.valmeren.nft_login.R

val Activity.rlWechat: RelativeLayout get() = findViewById(R.id.rlWechat)
val Activity.rlPhone: RelativeLayout get() = findViewById(R.id.rlPhone)
val Activity.rlPassword: RelativeLayout get() = findViewById(R.id.rlPassword)
