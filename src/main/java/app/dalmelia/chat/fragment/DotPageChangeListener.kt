/*
 * Keeps the gift panel pager's dot indicator in step with the selected page. On each selection it
 * refreshes the owner's grids, resets the previous dot to the normal drawable and marks the new
 * dot as selected. It then records the new page on the owner.
 */
package app.dalmelia.chat.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R

class DotPageChangeListener(private val owner: GiftPanelDialog) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 1219, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        owner.refreshGrids()
        // The old dot has to be cleared before currentPage is overwritten below; for example,
        // moving from page 0 to page 2 resets dot 0, selects dot 2 and then stores 2.
        owner.findViewById<LinearLayout>(R.id.ll_dot)?.getChildAt(owner.currentPage)?.let {
            it.findViewById<View>(R.id.v_dot)?.setBackgroundResource(R.drawable.dot_normal)
        }
        owner.findViewById<LinearLayout>(R.id.ll_dot)?.getChildAt(position)?.let {
            it.findViewById<View>(R.id.v_dot)?.setBackgroundResource(R.drawable.dot_selected)
        }
        owner.currentPage = position
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
