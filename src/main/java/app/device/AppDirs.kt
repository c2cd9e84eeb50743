package app.device

import app.storage.StoragePaths
import java.io.File

/**
 * The app's folders under [StoragePaths.getRootPath]: recorded and downloaded voice messages live
 * in `<root>/audio/<subDir>`; the other names below are that same folder name.
 */
object AppDirs {

    @JvmField
    val subDir: String = "record"

    @JvmField
    val root: String = subDir

    @JvmField
    val audio: String = subDir

    @JvmField
    val audioDirName: String = subDir

    @JvmField
    val recordDir: String = subDir

    @JvmField
    val audioDir: String = subDir

    @JvmField
    val folderName: String = subDir

    /** The folder voice messages are kept in. */
    @JvmStatic
    fun audioFolder(): File = File(StoragePaths.getRootPath() + "/audio/" + subDir)

    /** Creates the app's folders. */
    @JvmStatic
    fun init() {
        audioFolder().mkdirs()
    }

    /** Bytes held by a file, or by all files below a folder; 0 for null or missing. */
    @JvmStatic
    fun getSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { getSize(it) } ?: 0
    }

    @JvmStatic
    fun getDirSize(dir: File?): Long = getSize(dir)

    /**
     * Deletes what is below [file]; the file or folder itself too when [deleteSelf].
     */
    @JvmStatic
    fun delete(file: File?, deleteSelf: Boolean) {
        if (file == null || !file.exists()) return
        if (file.isDirectory) file.listFiles()?.forEach { delete(it, true) }
        if (deleteSelf || file.isFile) file.delete()
    }

    /** Copies [from] to [to], making [to]'s folder; false when [from] is missing or the copy fails. */
    @JvmStatic
    fun copyFile(from: String?, to: String?): Boolean {
        if (from.isNullOrEmpty() || to.isNullOrEmpty()) return false
        val source = File(from)
        if (!source.isFile) return false
        return try {
            source.copyTo(File(to), overwrite = true)
            true
        } catch (e: java.io.IOException) {
            false
        }
    }

    /** Keeps a recorded voice file in the voice folder under [name], where the players look it up. */
    @JvmStatic
    fun saveAudio(path: String?, name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        return copyFile(path, File(audioFolder(), name).path)
    }
}
