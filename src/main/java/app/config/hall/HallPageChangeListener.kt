/*
 * Reacts to the hall ViewPager changing pages. It shows or hides the tv_choose label by page, then
 * posts a CHANGE_HALL_TEXT EventMessage on EventBus. That text is back_to_the_top or tab_hall,
 * depending on the page and HallHomeFragment's static flags. The scroll callbacks are left empty.
 */
package app.config.hall

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.privetix.R
import app.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class HallPageChangeListener : ViewPager.OnPageChangeListener {
    private val hallFragment: HallHomeFragment

    constructor(hallFragment: HallHomeFragment) {
        this.hallFragment = hallFragment
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 6638, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Page 1 is the only page that hides tv_choose; every other index makes it visible again.
        if (position == 1) (hallFragment.view?.findViewById<View>(R.id.tv_choose) as TextView).visibility = View.GONE else (hallFragment.view?.findViewById<View>(R.id.tv_choose) as TextView).visibility = View.VISIBLE
        // && binds tighter than ||, so back_to_the_top is posted for page 0 with isPopularityShown
        // true, or for page 1 with isPopularityFlag true. For example, page 1 with
        // isPopularityFlag false posts tab_hall.
        if (position == 0 && HallHomeFragment.isPopularityShown() || position == 1 && HallHomeFragment.isPopularityFlag()) EventBus.getDefault().post(EventMessage("CHANGE_HALL_TEXT", hallFragment.getString(R.string.back_to_the_top))) else EventBus.getDefault().post(EventMessage("CHANGE_HALL_TEXT", hallFragment.getString(R.string.tab_hall)))
    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
