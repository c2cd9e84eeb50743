/*
 * Picks the extension used when handling an image file path.
 */
package app.common.util

import android.webkit.MimeTypeMap

object ImageTypeHelper {
    const val PNG = "png"
    const val JPG = "jpg"
    const val JPEG = "jpeg"

    /**
     * Only a png extension yields png. jpg, jpeg, any other extension or none all fall back to
     * jpg, so a.jpeg gives jpg.
     */
    fun getImageExtension(filePath: String): String {
        var temp = JPG
        when (MimeTypeMap.getFileExtensionFromUrl(filePath)) {
            PNG -> temp = PNG
            JPG -> {
            }
            JPEG -> {
            }
            else -> {
            }
        }
        return temp
    }
}
