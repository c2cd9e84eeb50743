package com.garnevio.xiangyue.rmbasecomponent.picselector

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import image.compress.PicSuccessResult
import java.io.File

/** A picture the user took or picked ([PicSelectSuccess] with its path), or none ([PicSelectFail]). */
sealed class PicSelectState

class PicSelectSuccess(val path: String) : PicSelectState()

object PicSelectFail : PicSelectState()

private fun handOn(listener: (PicSelectState) -> Unit): (image.compress.CompressResult) -> Unit = {
    listener(if (it is PicSuccessResult && it.medias.isNotEmpty()) PicSelectSuccess(it.firstPath) else PicSelectFail)
}

/** One picture from the album ([needCrop]: cropped), through the app's media selector. */
fun choosePhoto(context: Context, needCrop: Boolean, listener: (PicSelectState) -> Unit) =
    PicSelectorUtil.choosePictures(context, needCrop, 1, handOn(listener))

/** One picture from the camera ([needCrop]: cropped). */
fun takePhoto(context: Context, needCrop: Boolean, listener: (PicSelectState) -> Unit) =
    PicSelectorUtil.takePhoto(context, needCrop, handOn(listener))

/** [file] compressed for its upload: the listener gets the compressed path with code 1 when it is done. */
fun compressPic(scope: LifecycleCoroutineScope, file: File, listener: (String?, Int) -> Unit) =
    ImageCompressUtil.compress(scope, file, 800, listener)
