/*
 * Takes a bitmap that Glide has finished loading and passes it to PhotoViewActivity.setClickFrom
 * for the given activity.
 */
package app.chat.ui.callback

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.garnevio.xiangyue.imbizcomponent.activity.PhotoViewActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PhotoBitmapTarget(private val activity: PhotoViewActivity) : CustomTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        PhotoViewActivity.setClickFrom(activity, bitmap)
    }

    /**
     * Does nothing when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
