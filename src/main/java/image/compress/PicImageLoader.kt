package image.compress

import android.content.Context
import android.widget.ImageView
import com.garnevio.xiangyue.rmbasecomponent.R
import d.i.a.b_2
import d.i.a.d.b.q
import d.i.a.d.d.a.D
import d.i.a.d.d.a.l_2
import d.i.a.h.g_2
import d.u.a.a.h.f_2
import d.u.a.a.u.c_2

/**
 * Single shared instance, so requestOptions is built once and reused by every load.
 */
object PicImageLoader : f_2 {

    /**
     * 1000 * 1000L is 1,000,000 microseconds, one second into the video.
     */
    private val requestOptions: g_2 = g_2()
        .a(q.a)
        // 取视频第一帧，单位微秒
        .a(1000 * 1000L)
        .e(R.color.ps_color_f2)
        .b()

    override fun a(
        context: Context,
        url: String,
        imageView: ImageView,
    ) {
        // No request is made when c_2.a(context) is false. Every load method here repeats this
        // guard.
        if (!c_2.a(context)) {
            return;
        }

        b_2.e(context).b(requestOptions).load(url).a(imageView)

    }

    override fun a(
        context: Context,
        imageView: ImageView,
        url: String,
        maxWidth: Int,
        maxHeight: Int,
    ) {

        if (!c_2.a(context)) {
            return;
        }

        b_2.e(context)
            .b(requestOptions)
            .load(url)
            .b(maxWidth, maxHeight)
            .a(imageView);
    }

    override fun b(
        context: Context,
        url: String,
        imageView: ImageView,
    ) {
        if (!c_2.a(context)) {
            return;
        }

        // Fixed 180 × 180 size whatever the ImageView measures, with a placeholder drawable.
        b_2.e(context)
            .b(requestOptions)
            .d()
            .load(url)
            .b(180, 180)
            .a(0.5f)
            .a(l_2(), D(8))
            .e(R.drawable.ps_image_placeholder)
            .a(imageView)
    }

    /**
     * Unlike the load methods, a(context) and b(context) skip the c_2.a guard.
     */
    override fun a(context: Context) {
        b_2.e(context).n()
    }

    override fun b(context: Context) {
        b_2.e(context).p()
    }

    override fun c(
        context: Context,
        url: String,
        imageView: ImageView,
    ) {
        if (!c_2.a(context)) {
            return;
        }

        b_2.e(context)
            .b(requestOptions)
            .load(url)
            .b(200, 200)
            .b()
            .e(R.drawable.ps_image_placeholder)
            .a(imageView)
    }
}
