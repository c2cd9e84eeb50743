/*
 * Serves a fixed array of fragments to a pager by index, so the page count always equals the array
 * length.
 */
package myprop.viewmodel

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.base.BaseFragment

class TabPagerAdapter(fm: FragmentManager, private val fragments: Array<out BaseFragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(i: Int): BaseFragment {
        return fragments[i]
    }

}
