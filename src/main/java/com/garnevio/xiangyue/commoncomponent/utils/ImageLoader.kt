/*
 * Stateless: each call passes its arguments straight to ImageLoadUtils, reordered only where the
 * two signatures differ.
 */
package com.garnevio.xiangyue.commoncomponent.utils

import android.content.Context
import android.widget.ImageView
import app.common.util.ImageLoadUtils

/** The homepage's picture loads, each handed on to the app's image loader. */
object ImageLoader {
    /**
     * A circular avatar; gender picks its placeholder.
     */
    fun loadAvatar(context: Context, url: String?, imageView: ImageView, gender: Int) =
        ImageLoadUtils.loadCircleAvatar(context, url, imageView, gender)

    /**
     * Gender comes before the view here, as ImageLoadUtils.loadAvatar takes it.
     */
    fun loadHeadImage(context: Context, url: String?, gender: Int, imageView: ImageView) =
        ImageLoadUtils.loadAvatar(context, url, gender, imageView)

    fun loadImage(context: Context, url: String?, imageView: ImageView) =
        ImageLoadUtils.loadImage(context, url, imageView)
}
