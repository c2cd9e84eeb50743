/*
 * Downloads an APK through the system DownloadManager, reports its percentage as an Observable,
 * and installs the file once the download is finished. updateNewApk enqueues the request, stores
 * its id and sets the shared downLoadProgress flag to 1. checkProgress then polls that download's
 * row every 200 ms. getProgress or ProgressObserver.onError set the flag back to 0 to signal
 * failure, and the next poll then throws. ProgressObserver.onComplete calls installApk, which
 * finds the file by the same stored id, runs chmod on it and passes its URI to ApkInstaller.
 * Because the id and the flag are single fields, only one download is tracked at a time.
 */
package app.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.UserHandle
import app.device.ApkInstaller
import app.device.VersionUtils
import com.garnevio.xiangyue.rmbasecomponent.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.log.Logger2
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit

object UpdateManager {
    /**
     * Id returned by enqueue; both the poll and installApk query by it, so a later updateNewApk
     * call replaces it.
     */
    private var downloadId: Long = 0

    /**
     * Used as a flag, not a percentage: 1 while downloading, 0 after failure, a missing row, an
     * observer error or completion.
     */
    var downLoadProgress = 0

    //下载apk并监听进度改变
    fun updateNewApk(context: Context, url: String): Observable<Int> {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)// 设置何种网络下可用

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)// 通知栏中显示下载

        request.setTitle(context.resources.getString(R.string.app_name))// 设置下载标题

        // Saved in the app-specific external files directory under a versioned name,
        // wow_<version>.apk.
        request.setDestinationInExternalFilesDir(context, null, "wow_${VersionUtils.version()}.apk")

        downloadId = downloadManager.enqueue(request)

        //change progress state
        downLoadProgress = 1

        return checkProgress(context)
    }

    //检查进度改变，进度结果回调
    private fun checkProgress(context: Context): Observable<Int> {
        // polls every 200 ms until the progress reaches 100, or errors when the download failed or is gone
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS, Schedulers.io())
                .map {
                    // getProgress runs first because it may clear the flag, so a failure is caught
                    // within the same tick.
                    val progress = getProgress(context, downloadId)
                    if (downLoadProgress == 0) throw IOException("download not available")
                    progress
                }
                .takeUntil { progress -> progress >= 100 }
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

//apk下载完成调用安装
    fun installApk(context: Context) {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(query)
        if (cursor != null && cursor.moveToFirst()) {
            val uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))//文件地址
            Logger2.logWithTag("install", "begin install:$uri")
            setPermission(Uri.parse(uri).path ?: uri)
            ApkInstaller.install(context, uri)
        }
        // Closed whether or not a row was found.
        cursor?.close()
    }

    /**
     * Subscribers override onProgress; onNext casts each item to Number, which matches the Int
     * values that checkProgress emits.
     */
    open class ProgressObserver(context: Context): Observer<Any> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: Any) {
            onProgress((t as Number).toInt())
        }

        override fun onError(e: Throwable) {
            Logger2.log(e.message)
            downLoadProgress = 0
        }

        override fun onComplete() {
            // Reached after takeUntil lets through a value of 100 or more, so installation starts
            // only once the download has finished.
            installApk(context)
            downLoadProgress = 0
        }

        var context: Context = context

        open fun onProgress(progress: Int) {
        }
    }

    // download percentage of the given download, 0 when it cannot be found
    private fun getProgress(context: Context, downloadId: Long): Int {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(query)
        val percent: Int
        if (cursor != null && cursor.moveToFirst()) {
            // Converting to Float avoids integer division; for example, 5,000,000 of 20,000,000
            // bytes gives 0.25 * 100 = 25.
            val downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)).toFloat()
            val totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            percent = (downloadedBytes / totalBytes * 100).toInt()
            // A failed status only clears the flag; the percent is still returned, and the caller
            // then throws.
            if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                downLoadProgress = 0
            }
        } else {
            // No row means the id is unknown or the download was removed, so 0 is reported and
            // failure is flagged.
            percent = 0
            downLoadProgress = 0
        }
        cursor?.close()
        return percent
    }

    fun setPermission(filePath: String) {
        // Mode 644 lets the owner read and write the file and everyone else read it.
        val command = arrayOf("chmod", "644", filePath)
        val runtime = Runtime.getRuntime()
        try {
            // The process is not awaited and its exit status is not checked; an IOException is
            // only printed.
            runtime.exec(command)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // UserHandle.getCallingUserId() is looked up by reflection
    private fun getCallingUserId(): Int {
        return try {
            // The method is static, so the object passed to invoke is ignored; any of the three
            // caught exceptions yields 0.
            val method = UserHandle::class.java.getMethod("getCallingUserId", *arrayOfNulls<Class<*>>(0))
            method.invoke(UserHandle::class.java) as Int
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            0
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            0
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            0
        }

    }
}
