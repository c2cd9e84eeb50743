package com.garnevio.xiangyue.commoncomponent.upload

import androidx.lifecycle.LiveData
import app.net.result.Resource
import app.upload.UploadViewModel

/** Uploads a profile's video file through the app's upload client; each result (with the file's URL) is posted to [uploadResult]. */
class ImageUploadDataSource {
    private val upload = UploadViewModel()

    @Suppress("UNCHECKED_CAST")
    val uploadResult: LiveData<Resource<String>> = upload.resultLiveData as LiveData<Resource<String>>

    fun uploadFile(path: String) = upload.uploadVideo(path)

    /** The same results, under the name the chat video screen reads. */
    val resultLiveData: LiveData<Resource<String>> get() = uploadResult

    /** A picture (the chat picture screen's), through the app's image upload. */
    fun upload(path: String) = upload.uploadImage(path)

    fun uploadVideo(path: String) = upload.uploadVideo(path)
}
