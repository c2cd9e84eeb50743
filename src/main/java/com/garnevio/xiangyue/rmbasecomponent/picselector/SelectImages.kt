package com.garnevio.xiangyue.rmbasecomponent.picselector

import android.content.Context
import image.compress.CompressResultListener

/** One video of [minSeconds] to [maxSeconds] seconds from the album (the chat video page's pick). */
fun selectImages(context: Context, minSeconds: Int, maxSeconds: Int, listener: CompressResultListener) =
    PicSelectorUtil.chooseVideo(context, minSeconds, maxSeconds, listener)
