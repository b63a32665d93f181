// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_order_list (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_order_list

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.solvevex.allloveagent.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tab: SlidingTabLayout get() = findViewById(R.id.tab)
val Activity.pager: ViewPager get() = findViewById(R.id.pager)
