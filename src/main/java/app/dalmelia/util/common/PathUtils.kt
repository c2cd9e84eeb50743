package app.dalmelia.util.common

import app.device.AccountUtils

/**
 * Where the chat keeps a voice by its URL (missing from the first commit; its caller, the chat screen's voice upload,
 * copies the recording there once it is uploaded, so that the row plays it without downloading it again).
 */
object PathUtils {
    /** The local file of the voice at [url]: the audio folder, under the URL's file name (AccountUtils.getLocalPath). */
    @JvmStatic
    fun getFileName(url: String?): String = AccountUtils.getLocalPath(url)
}
