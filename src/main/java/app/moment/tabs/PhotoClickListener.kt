/*
 * Turns a tap on one image in a post's grid into an onPhotoClick call with that post's image list
 * and the tapped index. The adapter's context must be an Activity for the cast.
 */
package app.moment.tabs

import android.app.Activity
import android.view.View

import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams

class PhotoClickListener(
    private val adapter: MicroblogAdapter,
    private val imageList: List<String>?
) : PicGridAdapter.PicGridClickListener {
    override fun onItemClick(view: View?, position: Int) {
        adapter.microBlogClickListener?.onPhotoClick(
            adapter.context as Activity,
            PhotoListParams(
                false,
                adapter.isMale,
                position,
                0,
                0,
                imageList
            )
        )
    }
}
