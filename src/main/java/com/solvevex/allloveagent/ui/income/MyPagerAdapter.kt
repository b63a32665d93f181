/*
 * Serves a caller-supplied fragment list to a pager through FragmentStatePagerAdapter, so page
 * count and page order follow that list exactly.
 */
package com.solvevex.allloveagent.ui.income

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyPagerAdapter(fm: FragmentManager,
                     var fragments: ArrayList<Fragment>
) :
        FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
