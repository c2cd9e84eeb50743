/*
 * Handles banner events on the photo viewer. A tap goes to PhotoViewActivity.onPhotoClick, and a
 * long press opens a bottom dialog whose one action saves the bitmap to the gallery.
 */
package app.chat.ui.callback

import android.graphics.Bitmap
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.activity.PhotoViewActivity
import app.im.dialog.ActionBottomDialog
import app.widget.callbacks.BannerEventCallback

class SavePhotoAction(private val activity:PhotoViewActivity, private val bitmap: Bitmap?) : BannerEventCallback {

    override fun onClick() {

        PhotoViewActivity.onPhotoClick(activity)
    }

    override fun onLongClick() {

        ActionBottomDialog.show(activity, {
            // Nothing is saved when the bitmap is null or already recycled.
            bitmap?.let {
                if (!it.isRecycled) {
                    PhotoViewActivity.saveImageToGalleryFrom(activity,activity, it)
                }
            }
        }, activity.getString(R.string.save_to_phone), activity.resources.getColor(R.color.black_0f0f0f))

    }

    override fun onDismiss() {
    }

}
