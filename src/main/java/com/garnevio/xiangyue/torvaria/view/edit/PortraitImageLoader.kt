package com.garnevio.xiangyue.torvaria.view.edit

import android.widget.ImageView
import app.common.util.ImageLoadUtils

/** Shows the portrait at [url] in this view (the profile pages' portrait); the view keeps its background while loading. */
fun ImageView.loadNoErrorImg(url: String?) = ImageLoadUtils.loadImage(context, url, this)
