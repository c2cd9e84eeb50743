/*
 * Watches the microblog list's vertical scroll and switches the moments tab between its
 * back-to-top state and its normal title. Each change sets a static flag on MicroblogHomeFragment
 * and broadcasts the new tab text on the default EventBus.
 */
package app.blog.picadapter

import androidx.recyclerview.widget.RecyclerView
import app.base.AppGlobals
import app.common.event.EventMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.torvaria.R
import org.greenrobot.eventbus.EventBus

class MomentsScrollListener(private val fragment: MicroBlogFriendFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)),
                this,
                changeQuickRedirect,
                false,
                2906,
                arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType, Int::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            super.onScrolled(recyclerView, dx, dy)
            // Only a downward step above 1 px counts. For example, dy = 5 shows back-to-top, while
            // dy = 1, an upward step, or any step while AppGlobals.disableFlag is set falls to the
            // offset check.
            if (dy > 1 && !AppGlobals.disableFlag) {
                MicroblogHomeFragment.Companion.setBackToTopVisible(true)
                EventBus.getDefault().post(
                        EventMessage(
                            "CHANGE_MOMENTS_TEXT",
                            this.fragment.getString(R.string.back_to_the_top)
                        )
                    )
            } else if (recyclerView.computeVerticalScrollOffset() <= 0) {
                // This branch is reached only at the very top (offset 0); upward scrolls that stop
                // short of the top change nothing.
                MicroblogHomeFragment.Companion.setScrollState(false)
                EventBus.getDefault().post(
                        EventMessage(
                            "CHANGE_MOMENTS_TEXT",
                            this.fragment.getString(R.string.tab_microblog)
                        )
                    )
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
