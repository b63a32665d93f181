// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout fragment_settle_tab (the compiler plugin no longer exists): the views the code reads,
// found in the fragment's view.
package kotlinx.android.synthetic.main.fragment_settle_tab

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.solvevex.allloveagent.R

val Fragment.pager: ViewPager get() = requireView().findViewById(R.id.pager)
val Fragment.tab: SlidingTabLayout get() = requireView().findViewById(R.id.tab)
