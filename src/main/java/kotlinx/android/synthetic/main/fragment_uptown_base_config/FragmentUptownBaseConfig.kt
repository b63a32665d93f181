// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout fragment_uptown_base_config (the compiler plugin no longer exists): the views the code
// reads, found in the fragment's view.
package kotlinx.android.synthetic.main.fragment_uptown_base_config

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.solvevex.allloveagent.R

val Fragment.tvTime: TextView get() = requireView().findViewById(R.id.tvTime)
val Fragment.rb1: RadioButton get() = requireView().findViewById(R.id.rb1)
val Fragment.rb2: RadioButton get() = requireView().findViewById(R.id.rb2)
val Fragment.rg: RadioGroup get() = requireView().findViewById(R.id.rg)
val Fragment.rlTime: RelativeLayout get() = requireView().findViewById(R.id.rlTime)
val Fragment.btnCommit: AppCompatButton get() = requireView().findViewById(R.id.btnCommit)
