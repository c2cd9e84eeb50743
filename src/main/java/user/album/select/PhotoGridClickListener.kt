/*
 * Routes clicks in the edit screen's album grid after hiding the keyboard. While video upload is
 * shown, slot 0 selects a video. The slot whose index equals the photo count adds photos. Any
 * other slot opens the photo list viewer at that photo.
 */
package user.album.select

import android.view.View
import app.device.KeyboardUtils
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMActivity

class PhotoGridClickListener(
    private val activity: GSUserEditVMActivity
) : AlbumSelectedAdapter.OnItemClickListener {

    override fun onItemClick(v: View?, position: Int) {
        KeyboardUtils.hideKeyboard(activity)
        if (position == 0 && activity.isShowVideoUpload()) {
            activity.selectVideo()
        } else if (activity.getMStringList().size == position) {
            activity.setHeadUpload(false)
            if (activity.canAddMore()) {
                // Worked count: with 3 photos pos is 2, so up to 3 more are requested; an empty
                // list gives -1, which is clamped to 0, so 5 are requested.
                var pos: Int = activity.getMStringList().size - 1
                if (pos < 0) {
                    pos = 0
                }
                activity.pickPhotos(5 - pos)
            }
        } else {
            activity.prepareAlbum()
            var pos: Int = position
            // The leading video slot is not part of the photo list.
            if (activity.isShowVideoUpload()) {
                pos -= 1
            }
            activity.getJumpService()
                .jumpToPhotoList(activity, PhotoListParams(true, true, pos, 10001, 0, activity.getMStringListTemp()))
        }
    }
}
