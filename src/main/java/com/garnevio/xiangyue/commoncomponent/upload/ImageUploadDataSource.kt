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
}
