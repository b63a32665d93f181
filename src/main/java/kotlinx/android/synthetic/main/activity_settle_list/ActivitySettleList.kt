// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout activity_settle_list (the compiler plugin no longer exists): the views the code reads.
package kotlinx.android.synthetic.main.activity_settle_list

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.solvevex.allloveagent.R

val Activity.tab: SlidingTabLayout get() = findViewById(R.id.tab)
val Activity.pager: ViewPager get() = findViewById(R.id.pager)
