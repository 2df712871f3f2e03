/*
 * Feeds a ViewPager2 from a caller-held list of Fragment instances. createFragment returns the
 * stored instance rather than building a new one, and every change rebinds the whole set through
 * notifyDataSetChanged.
 */
package com.sysarel.appcore.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CustomFragmentStateAdapter<F : Fragment> : FragmentStateAdapter {
    var fragmentList: MutableList<F> = mutableListOf()

    constructor(fragment: Fragment) : super(fragment)
    constructor(fragment: FragmentActivity) : super(fragment)

    fun setNewData(fragmentList: MutableList<F>) {
        // This keeps the caller's list itself, so later changes to it are not shown until the next
        // notify.
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }

    fun addData(fragment: F) {
        // A fragment already in the list, compared by equals, is skipped without any notify.
        if (!fragmentList.contains(fragment)) {
            fragmentList.add(fragment)
            notifyDataSetChanged()
        }
    }

    override fun createFragment(position: Int): F {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
