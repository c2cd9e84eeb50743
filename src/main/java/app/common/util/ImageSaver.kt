package app.common.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves bitmaps as image files in the pictures folder.
 */
object ImageSaver {

    /**
     * Writes [bitmap] in [format] at [quality] to a new file and, when [notifyGallery], tells the
     * media scanner about it. The file, or null when it couldn't be written.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, notifyGallery: Boolean): File? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        if (!dir.exists() && !dir.mkdirs()) return null
        val extension = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
        val file = File(dir, "IMG_${System.currentTimeMillis()}.$extension")
        return try {
            FileOutputStream(file).use { out ->
                if (!bitmap.compress(format, quality, out)) return null
            }
            if (notifyGallery) {
                @Suppress("DEPRECATION")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            }
            file
        } catch (e: IOException) {
            null
        }
    }
}
