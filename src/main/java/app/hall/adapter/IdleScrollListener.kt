/*
 * Asks the owning HallAdapter to update video playback each time the list comes to rest; drag and
 * settling states are ignored.
 */
package app.hall.adapter

import androidx.recyclerview.widget.RecyclerView

class IdleScrollListener (private val owner: HallAdapter): RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            owner.updateVideoPlayback(recyclerView)
        }
    }
}
