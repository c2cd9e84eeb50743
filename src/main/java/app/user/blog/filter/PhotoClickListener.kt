/*
 * Opens the photo viewer at the tapped grid position over a fixed list of photo URLs, through the
 * adapter's optional click listener.
 */
package app.user.blog.filter

import android.app.Activity
import android.view.View
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import app.moment.tabs.PicGridAdapter

class PhotoClickListener constructor(
    private val owner: SquareMicroblogAdapter,
    private val photoUrls: MutableList<String>,
) : PicGridAdapter.PicGridClickListener {
    override fun onItemClick(
        view: View?,
        position: Int,
    ) {
        // Nothing happens while the listener is unset; the adapter's context must be an Activity.
        owner.microBlogClickListener?.openPhotoList(
            (owner.context as Activity),
            PhotoListParams(false, false, position, 0, 0, photoUrls),
        )
    }
}
