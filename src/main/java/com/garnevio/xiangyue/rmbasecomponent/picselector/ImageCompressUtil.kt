package com.garnevio.xiangyue.rmbasecomponent.picselector

import androidx.lifecycle.LifecycleCoroutineScope
import image.compress.compressImg
import java.io.File

/** Compresses a picture before its upload (image.compress); the listener gets the path with code 1 when it is done. */
object ImageCompressUtil {
    fun compress(scope: LifecycleCoroutineScope, file: File, minFileSize: Int, listener: (String?, Int) -> Unit) =
        compressImg(scope, file, minFileSize, listener)
}
