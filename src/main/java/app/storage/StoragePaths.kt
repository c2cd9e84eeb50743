package app.storage

import android.content.Context
import d.app.core.base.utils.AppContext
import java.io.File

/**
 * The app's root folder for its own files: the external files folder where there is one, else the
 * internal files folder. The other names below are that same root.
 */
object StoragePaths {

    @JvmStatic
    fun getRootPath(): String {
        val context: Context = AppContext.getContext()
        val dir: File = context.getExternalFilesDir(null) ?: context.filesDir
        return dir.absolutePath
    }

    val rootPath: String
        @JvmName("rootPath") get() = getRootPath()

    @JvmStatic
    fun getStorageDir(): String = getRootPath()

    @JvmStatic
    fun getBaseDir(): String = getRootPath()

    @JvmStatic
    fun baseDir(): String = getRootPath()

    @JvmStatic
    fun getAppRootPath(): String = getRootPath()

    @JvmStatic
    fun getStoragePath(): String = getRootPath()

    /** Where compressed images are written; made when missing. */
    @JvmStatic
    fun getCompressDir(): String {
        val dir = File(getRootPath(), "compress")
        dir.mkdirs()
        return dir.absolutePath
    }
}
