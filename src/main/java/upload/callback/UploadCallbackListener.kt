package upload.callback

/**
 * Events from picking a file to upload, plus the current path.
 */
interface UploadCallbackListener {

    fun onPathPicked(filePath: String)

    fun onCancel()

    fun getPath(): String

    fun onRetry()

    fun onDismiss()

    /** The preview page's calls: the path it plays and uploads, record again, uploaded. */
    fun getVideoPath(): String

    fun onReset()

    fun onUploadSuccess()

}
