/*
 * Sets up crash and analytics reporting, and builds the device details and log files that are
 * attached to crash reports. init registers the crash handlers and starts DebugLog. It also hands
 * registerNativeCrashCallback to GoogleBreakpadUtils, which routes each non-null dump name through
 * onNativeCrash. deviceInfo is built once when the object is first used and is shared by init and
 * buildLogAttachments. buildLogAttachments writes the day's zip under recorder_log and
 * deleteTodayZip removes it; both build the same date-based path, so its naming must change in
 * both places together.
 */
package app.core

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import d.app.core.base.utils.AppContext
import app.common.user.UserManager
import app.storage.StoragePaths
import com.appcenter.google.breakpad.GoogleBreakpadUtils
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import crash.report.center.DebugLog
import crash.report.center.crashes.data.model.ErrorAttachment
import app.atom.AtomManager
import app.device.util.NetworkUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Description:日志收集器
 *
 */
object LogReporter {
    /**
     * 注册原生崩溃回调
     */
    @JvmStatic
    fun registerNativeCrashCallback() {
        Crashes.t().a {
            // Null values are dropped here, so onNativeCrash only ever receives a dump name from
            // this callback.
            if (it != null) {
                onNativeCrash(it)
            }
        }
    }

    @JvmStatic
    fun onNativeCrash(dumpFileName: String?) {
        // A null name is ignored rather than passed on to the breakpad listener.
        dumpFileName?.let {
            GoogleBreakpadUtils.setupNativeCrashesListener(dumpFileName)
        }
    }

    /**
     * 初始化崩溃与统计上报
     */
    fun init(application: Application) {
        Crashes.b(PatchTaskGroup())
        DebugLog.start(application, "YOUR_APP_SECRET", Analytics::class.java, Crashes::class.java)
        GoogleBreakpadUtils.a(application, this::registerNativeCrashCallback)
        // deviceInfo was already built when this object was initialized, so the network type sent
        // here is the one seen at that moment, not a fresh reading.
        Analytics.a("Mobile", deviceInfo)
    }

    /**
     * 设置收集的用户id
     */
    fun setUserId() {
        try {
            // Only positive uids are reported, and any exception while reading the user is
            // swallowed.
            if (UserManager.getInstance().uid > 0) {
                DebugLog.setUserId(UserManager.getInstance().uid.toString())
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 删除当天 zip
     */
    internal fun deleteTodayZip() {
        // Must build the same XYLog_yyyyMMdd name as buildLogAttachments, otherwise today's zip is
        // not found and is left on disk.
        val date = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val logName = "XYLog_$date"
        val zipPath = StoragePaths.getStorageDir() + "/recorder_log/$logName.zip"
        val zipFile = File(zipPath)
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

    /**
     * 构建日志附件
     */
    internal fun buildLogAttachments(): Iterable<ErrorAttachment>? {
        val logAttachments = LinkedList<ErrorAttachment>()
        // Copies deviceInfo into a mutable map and repeats the RAB value under a second key, so
        // mobile.txt carries it twice; the text has one key:value pair per line.
        val info = deviceInfo.toMutableMap<String, String?>()
        info["网络类型"] = info["RAB"]
        var atomInfo = "unknown"
        // A failing AtomManager lookup leaves the value as unknown instead of aborting the build;
        // the nativeLibraryDir lookup below works the same way.
        try {
            atomInfo = AtomManager.getInstance().deviceInfo.toString()
        } catch (e: Exception) {
        }
        info["原子参"] = atomInfo
        var nativeLibraryDir = "unknown"
        try {
            nativeLibraryDir = AppContext.getApplication().packageManager.getApplicationInfo(AppContext.getApplication().packageName, PackageManager.GET_SHARED_LIBRARY_FILES).nativeLibraryDir
        } catch (e: Exception) {
        }
        info["nativeLibraryDir"] = nativeLibraryDir
        val deviceAttachment = ErrorAttachment.fromText(info.toList().joinToString("\n") { "${it.first}:${it.second}" }, "mobile.txt")

        logAttachments.add(deviceAttachment)

        val date = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val logName = "XYLog_$date"
        val xlogPath = StoragePaths.getStorageDir() + "/recorder_log/$logName.xlog"
        val zipPath = StoragePaths.getStorageDir() + "/recorder_log/$logName.zip"
        val xlogFile = File(xlogPath)
        val zipFile = File(zipPath)
        // With no .xlog for today, only mobile.txt is attached.
        if (xlogFile.exists()) {
            // Size is in MiB, so a 5,242,880-byte log gives 5.0 and is zipped whole, while a 10
            // MiB log goes to zipTail and only its last 2 MiB are kept.
            val xlogSize = xlogFile.length().toDouble() / 1024 / 1024
            if (xlogSize < 7) {
                // Both branches overwrite the same zip path and then read it back into memory for
                // the attachment.
                zipFiles(listOf(xlogFile), zipPath)
                val xlogAttachment = ErrorAttachment.fromBytes(readFileBytes(zipFile), "$logName.zip", "application/octet-stream")
                logAttachments.add(xlogAttachment)
            } else {
                zipTail(xlogFile, zipPath)
                val xlogAttachment = ErrorAttachment.fromBytes(readFileBytes(zipFile), "$logName.zip", "application/octet-stream")
                logAttachments.add(xlogAttachment)
            }
        }

        return if (logAttachments.size <= 0) null else logAttachments
    }

    /**
     * 确保文件可用
     */
    private fun ensureFile(path: String): File {
        val file = File(path)
        // Requires a path with a parent directory; the !! throws otherwise.
        val parentFile = file.parentFile!!
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }

        return file
    }

    /**
     * 压缩多个文件
     */
    private fun zipFiles(sourceFiles: List<File>, zipFilePath: String) {
        // An empty list returns before any zip file is created.
        if (sourceFiles.isEmpty()) {
            return
        }
        val zipFile = ensureFile(zipFilePath)
        val buffer = ByteArray(1024)
        var inputStream: FileInputStream? = null
        var out: ZipOutputStream? = null
        try {
            out = ZipOutputStream(FileOutputStream(zipFile))
            for (src in sourceFiles) {
                // Missing sources are skipped, and any exception is printed and swallowed, so the
                // zip can end up empty or partial.
                if (src.exists()) {
                    out.putNextEntry(ZipEntry(src.name))
                    inputStream = FileInputStream(src)
                    var length: Int
                    while (true) {
                        length = inputStream.read(buffer)
                        // read returns -1 at end of stream, which ends the copy loop.
                        if (length <= 0) {
                            break
                        }
                        out.write(buffer, 0, length)
                    }
                    out.closeEntry()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            out?.close()
        }
    }

    /**
     * 压缩文件尾部数据
     */
    private fun zipTail(sourceFile: File, zipFilePath: String) {

        // 读取文件末尾2M的内容
        val randomAccessFile = RandomAccessFile(sourceFile, "r")
        // Seeks to 2,097,152 bytes before the end; the only caller passes files of at least 7 MiB,
        // so the offset is never negative.
        randomAccessFile.seek(sourceFile.length() - 2 * 1024 * 1024)
        val fileContent = ByteArray(2 * 1024 * 1024)
        randomAccessFile.read(fileContent, 0, fileContent.size)

        // 对文件内容进行压缩
        val zipFile = ensureFile(zipFilePath)
        val buffer = ByteArray(1024)
        // The tail is compressed from memory as a single entry named after the source file.
        val bis = ByteArrayInputStream(fileContent)
        var zipOut: ZipOutputStream? = null
        try {
            zipOut = ZipOutputStream(FileOutputStream(zipFile))
            zipOut.putNextEntry(ZipEntry(sourceFile.name))
            var length: Int
            while (true) {
                length = bis.read(buffer)
                if (length <= 0) {
                    break
                }
                zipOut.write(buffer, 0, length)
            }
            zipOut.closeEntry()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            randomAccessFile.close()
            bis.close()
            zipOut?.close()
        }

    }

    /**
     * 读取文件内容
     */
    private fun readFileBytes(file: File): ByteArray? {
        var inputStream: FileInputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        try {
            // If opening the file fails, outputStream is never created and null is returned; a
            // later read failure returns whatever bytes were copied so far.
            inputStream = FileInputStream(file)
            outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            while (true) {
                val n = inputStream.read(buffer)
                if (n == -1) {
                    break
                }
                outputStream.write(buffer, 0, n)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
            }
        }
        // ByteArrayOutputStream.close has no effect, so its contents are still readable after the
        // finally block.
        return outputStream?.toByteArray()
    }

    /**
     * 设备信息
     */
    @JvmField
    val deviceInfo: Map<String, String> = run {
        // Evaluated once during object initialization; the network and ABI lookups fall back to
        // unknown on any exception.
        var rab: String
        try {
            rab = NetworkUtils.getNetworkTypeName(AppContext.getApplication())
        } catch (e: Exception) {
            rab = "unknown"
        }
        var runtimeABI: String
        try {
            // Keeps only the last path segment of nativeLibraryDir, so a directory ending in
            // /lib/arm64 yields arm64.
            runtimeABI = AppContext.getApplication().packageManager.getApplicationInfo(AppContext.getApplication().packageName, PackageManager.GET_SHARED_LIBRARY_FILES).nativeLibraryDir.substringAfterLast("/")
        } catch (e: Exception) {
            runtimeABI = "unknown"
        }
        mapOf(
                "手机型号" to Build.MODEL,
                "手机品牌" to Build.BRAND,
                "制造商" to Build.MANUFACTURER,
                "Android版本号" to Build.VERSION.RELEASE,
                "CPU型号" to Build.HARDWARE,
                "CPU支持架构" to Build.SUPPORTED_ABIS.joinToString(","),
                "RAB" to rab,
                "Runtime_ABI" to runtimeABI,
                "cc号" to AtomManager.getInstance().deviceInfo.ccNumber
        )
    }
}
