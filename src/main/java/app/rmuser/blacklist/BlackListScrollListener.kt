/*
 * Loads the blacklist page by page as the user scrolls. On each scroll step it asks
 * BlackListActivity for the next page when more data exists, no load is running, and the last
 * visible row is near the end of the items.
 */
package app.rmuser.blacklist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.torvaria.view.black.BlackListActivity

class BlackListScrollListener(private val activity: BlackListActivity) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)),
                this,
                changeQuickRedirect,
                false,
                2850,
                arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType, Int::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            super.onScrolled(recyclerView, dx, dy)
            if (this.activity.hasMoreData() && !this.activity.isLoadingData()) {
                // This requires a LinearLayoutManager or a subclass; any other manager throws
                // ClassCastException here.
                val manage = recyclerView.layoutManager as LinearLayoutManager
                // request the next page once the position comes within five items of the list end
                val nTVisibleItemCount = manage.findLastVisibleItemPosition() + 5
                // The adapter's item list must be non-null at this point.
                val items = this.activity.getBlackListAdapter().getItems()!!
                // For example, last visible position 15 gives 20: with 20 items the next page is
                // requested, and with 21 it waits.
                if (nTVisibleItemCount >= items.size) {
                    BlackListActivity.loadNextPage(this.activity)
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
