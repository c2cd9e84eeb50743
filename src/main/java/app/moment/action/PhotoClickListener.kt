/*
 * Opens the photo list viewer when an album photo is tapped. The viewer starts at the tapped
 * position, over the fragment's arrayList, and gets the fragment's isMe flag.
 */
package app.moment.action

import android.view.View

import app.moment.tabs.PersonalPhotoAlbumAdapter
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams

class PhotoClickListener(private val fragment: HomePagePersonInfoFragment) : PersonalPhotoAlbumAdapter.OnPhotoClickListener {
    override fun onItemClick(view: View?, position: Int) {
        fragment.jumpService.jumpToPhotoList(fragment.requireActivity(), PhotoListParams(false, fragment.isMe, position, 0, 0, fragment.arrayList))
    }
}
