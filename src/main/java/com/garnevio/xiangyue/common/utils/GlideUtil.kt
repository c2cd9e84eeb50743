package com.garnevio.xiangyue.common.utils

import android.content.Context
import android.widget.ImageView
import app.common.util.ImageLoadUtils

/** Picture loading as the portrait pages call it, handed on to the app's ImageLoadUtils. */
object GlideUtil {
    /** [url] into [view] with corners of [radius] dp. */
    fun showRadius(context: Context, url: String?, radius: Int, view: ImageView) =
        ImageLoadUtils.loadRoundedGenderAvatar(context, url, radius, view)
}
