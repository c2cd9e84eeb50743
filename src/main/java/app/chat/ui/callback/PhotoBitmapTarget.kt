package app.chat.ui.callback

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.garnevio.xiangyue.imbizcomponent.activity.PhotoViewActivity
import d.i.a.h.a.e_2
import d.i.a.h.b.f_2

/**
 * Hands each loaded bitmap straight to the activity; the transition argument is ignored.
 */
class PhotoBitmapTarget(private val activity: PhotoViewActivity) : e_2<Bitmap>() {

    override fun a(bitmap: Bitmap, transition: f_2<in Bitmap>?) {
        PhotoViewActivity.setClickFrom(activity, bitmap)
    }

    override fun b(placeholder: Drawable?) {

    }
}
