package com.garnevio.xiangyue.torvaria.view.verify.video

import upload.callback.UploadCallbackListener

/**
 * What the video record screen hears from its two pages: the record page (a take starts, a take is
 * saved) and the preview page (the path it plays and uploads, record again, uploaded).
 */
interface VideoListener : UploadCallbackListener {

    fun getVideoPathListener(): String

    fun switchToRecordListener()

    fun videoRecordStartListener()

    fun uploadSuccessListener()

    fun videoRecordStopListener(path: String)

    override fun onDismiss() = videoRecordStartListener()

    override fun onPathPicked(filePath: String) = videoRecordStopListener(filePath)

    override fun getPath(): String = getVideoPathListener()

    override fun getVideoPath(): String = getVideoPathListener()

    override fun onRetry() = switchToRecordListener()

    override fun onReset() = switchToRecordListener()

    override fun onUploadSuccess() = uploadSuccessListener()

    override fun onCancel() {}
}
