/*
 * Pages GSGuardListActivity's guard list: each scroll event asks the activity to load more once
 * the last visible row nears the end of the adapter's items.
 */
package app.guard.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.torvaria.view.guard.GSGuardListActivity

class GuardListScrollListener(private val activity: GSGuardListActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Skips when no pages remain or a load is running, so repeated scroll events start no
        // duplicate loads.
        if (!activity.hasMore() || activity.isLoading()) return
        (recyclerView.layoutManager as LinearLayoutManager).apply {
            // load the next page when within 5 items of the end
            if (findLastVisibleItemPosition() + 5 >= activity.guardAdapter().items.size)
                // With 20 items, last visible position 15 gives 15 + 5 ≥ 20, so loading starts.
                activity.loadMore()
        }
    }

}
