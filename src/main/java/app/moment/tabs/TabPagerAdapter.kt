/*
 * Feeds a fixed list of fragments and their titles to a view pager. The page count comes from
 * fragments, so titles needs at least as many entries or getPageTitle throws.
 */
package app.moment.tabs

import androidx.fragment.app.Fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager, val fragments: ArrayList<Fragment>, val titles: Array<String>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

}
