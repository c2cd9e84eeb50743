/*
 * Gives UCropEngine a Glide-backed y to use on the crop screen. The String overload loads a URL
 * into an ImageView at a fixed size.
 */
package image.compress

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import d.F.a.y
import com.luck.picture.lib.utils.ActivityCompatHelper as c_2
import app.log.Logger2 as b_2

/**
 * @description 图片加载引擎
 */
class GlideImageLoader : y {
    override fun a(context: Context, url: String, imageView: ImageView) {
        if (PatchProxy.proxy(arrayOf<Any>(context, url, imageView), this, GlideImageLoader.changeQuickRedirect, false, 10186, arrayOf<Class<*>>(Context::class.java, String::class.java, ImageView::class.java), Void::class.java).isSupported) {
            return
        }
        b_2.c("PicSelector", "ImageFileCropEngine-loadImage")
        // The log line is written before this check, so it appears even when no load follows.
        if (!c_2.assertValidRequest(context)) {
            return
        }
        // Glide is asked for a 180 by 180 pixel result, whatever the ImageView's own size.
        com.bumptech.glide.Glide.with(context).load(url).override(180, 180)
            .into(imageView)
    }

    override fun a(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, loadCallback: y.a_2<Bitmap?>?) {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
