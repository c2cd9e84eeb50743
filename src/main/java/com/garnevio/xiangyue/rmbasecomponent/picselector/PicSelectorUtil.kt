package com.garnevio.xiangyue.rmbasecomponent.picselector

import android.content.Context
import image.compress.CompressResultListener
import image.compress.pickMedia
import image.compress.selectImages
import image.compress.takePhoto as takePhotoWith

/** The profile page's media picks, handed on to the app's media selector (image.compress). */
object PicSelectorUtil {
    fun takePhoto(context: Context, needCrop: Boolean, listener: CompressResultListener) =
        takePhotoWith(context, needCrop, listener)

    fun choosePictures(context: Context, needCrop: Boolean, maxSelectNum: Int, listener: CompressResultListener) =
        pickMedia(context, needCrop, maxSelectNum, listener)

    /** A video of [minSeconds] to [maxSeconds] seconds. */
    fun chooseVideo(context: Context, minSeconds: Int, maxSeconds: Int, listener: CompressResultListener) =
        selectImages(context, maxSeconds, minSeconds, listener = listener)
}
