/*
 * Opens the photo viewer at the tapped grid position, reading its URL list through a shared
 * reference holder.
 */
package app.user.blog.filter

import android.app.Activity
import android.view.View
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import app.moment.tabs.PicGridAdapter
import kotlin.jvm.internal.Ref

class PhotoRefClickListener constructor(
    private val owner: SquareMicroblogAdapter,
    private val photoUrlsRef: Ref.ObjectRef<MutableList<String>>,
) : PicGridAdapter.PicGridClickListener {
    override fun onItemClick(
        view: View?,
        position: Int,
    ) {
        owner.microBlogClickListener?.openPhotoList(
            (owner.context as Activity),
            PhotoListParams(false, false, position, 0, 0, photoUrlsRef.element),
        )
    }
}
