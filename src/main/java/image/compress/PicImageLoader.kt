/*
 * Gives the picture selector an image engine built on Glide. Every load method first checks the
 * context with assertValidRequest and returns without loading if the check fails. It then builds a
 * Glide request on top of one shared set of default options. The plain, sized, grid and
 * album-cover loads differ only in target size, placeholder and transforms. Pause and resume pass
 * straight through to Glide's request manager for the context.
 */
package image.compress

import android.content.Context
import android.widget.ImageView
import com.garnevio.xiangyue.rmbasecomponent.R
import com.bumptech.glide.Glide as b_2
import com.bumptech.glide.load.engine.DiskCacheStrategy as q
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as D
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import com.bumptech.glide.request.RequestOptions as g_2
import com.luck.picture.lib.engine.ImageEngine as f_2
import com.luck.picture.lib.utils.ActivityCompatHelper as c_2

object PicImageLoader : f_2 {

    /**
     * Built once and shared by every load: full disk caching, center crop and a solid color
     * placeholder. For video sources the frame at 1000 * 1000 µs, one second in, is what gets
     * shown.
     */
    private val requestOptions: g_2 = g_2()
        .diskCacheStrategy(q.ALL)
        // 取视频第一帧，单位微秒
        .frame(1000 * 1000L)
        .placeholder(R.color.ps_color_f2)
        .centerCrop()

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
    ) {
        if (!c_2.assertValidRequest(context)) {
            return;
        }

        b_2.with(context).applyDefaultRequestOptions(requestOptions).load(url).into(imageView)

    }

    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String,
        maxWidth: Int,
        maxHeight: Int,
    ) {

        if (!c_2.assertValidRequest(context)) {
            return;
        }

        b_2.with(context)
            .applyDefaultRequestOptions(requestOptions)
            .load(url)
            .override(maxWidth, maxHeight)
            .into(imageView);
    }

    override fun loadAlbumCover(
        context: Context,
        url: String,
        imageView: ImageView,
    ) {
        if (!c_2.assertValidRequest(context)) {
            return;
        }

        // Decodes at 90 × 90 pixels, because sizeMultiplier 0.5 halves the 180 × 180 override.
        // CenterCrop runs before the 8-pixel RoundedCorners, so the corners are cut on the cropped
        // square.
        b_2.with(context)
            .applyDefaultRequestOptions(requestOptions)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(l_2(), D(8))
            .placeholder(R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    /**
     * Unlike the load methods, pause and resume skip the assertValidRequest check.
     */
    override fun pauseRequests(context: Context) {
        b_2.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        b_2.with(context).resumeRequests()
    }

    override fun loadGridImage(
        context: Context,
        url: String,
        imageView: ImageView,
    ) {
        if (!c_2.assertValidRequest(context)) {
            return;
        }

        b_2.with(context)
            .applyDefaultRequestOptions(requestOptions)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.ps_image_placeholder)
            .into(imageView)
    }
}
