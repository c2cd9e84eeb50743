/*
 * Runs one shared HTTP proxy cache for video playback, and measures or clears a video folder on
 * disk. The companion hands out a single instance, created lazily. `init` must run before
 * `getProxyUrl`, `isCached` or `deleteProxyUrl` do anything: until then the server field is null,
 * and those calls return null or false, or fall into their catch. `getDiskCacheDirectory` picks
 * the "Video" folder under external files, the app cache or a fixed path, and `getDiskCacheSize`
 * and `deleteAllCache` both work from that folder.
 */
package app.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.media3.common.util.Util
import com.danikula.videocache.HttpProxyCacheServer
import app.log.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class VideoCacheManager {
    companion object {
        const val videoDirName="Video"

        @Volatile
        private var instance: VideoCacheManager? = null

        /**
         * Double-checked locking: the volatile read outside the lock skips synchronization once
         * the instance exists, and the second read inside the lock stops two threads from both
         * constructing one.
         */
        fun getInstance(): VideoCacheManager {
            var manager = instance
            if (manager == null) {
                synchronized(this) {
                    manager = instance
                    if (manager == null) {
                        manager = VideoCacheManager()
                        instance = manager
                    }
                }
            }
            return manager!!
        }
    }

    /**
     * ProxyCache的代理服务
     */
    @Volatile
    private var proxyCacheServer: HttpProxyCacheServer? = null

    private var userAgent = VideoCacheManager::class.java.simpleName


    /**
     * 创建代理
     *
     * @param context context
     * @return HttpProxyCacheServer
     */
    private fun createProxyCacheServer(context: Context): HttpProxyCacheServer {
        // The cap is 1024 × 1024 × 1024 = 1,073,741,824 bytes.
        return HttpProxyCacheServer.Builder(context)
            .maxCacheSize(1024 * 1024 * 1024) //最大的缓存大小(1G的bytes为单位)
            .build()
    }

    /**
     * 获取自定义缓存地址
     */
    private fun getExternalCacheDir(context: Context): File? {
        val externalCacheDir = context.getExternalFilesDir("Cache")
        // Returns null when the folder is missing and cannot be created, so the caller falls back
        // to the app cache directory.
        if (!externalCacheDir!!.exists() && !externalCacheDir.mkdirs()) {
            return null
        }
        return externalCacheDir
    }

    /**
     * 初始化构造，获取Videoproxy
     *
     * @param context context
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun init(context: Context,userAgent: String) {
        // Each call builds a new server and replaces the previous reference.
        proxyCacheServer = createProxyCacheServer(context)
        this.userAgent =Util.getUserAgent(context,userAgent)
    }

    /**
     * 获取代理的url
     *
     * @param url url
     * @return proxyUrl
     */
    fun getProxyUrl(url: String): String? {
        // Null until init has run.
        return proxyCacheServer?.getProxyUrl(url)
    }

    /**
     * 根据url判断是否已缓存
     *
     * @param url url
     * @return isCache
     */
    fun isCached(url: String): Boolean {
        // Reports false before init, because the elvis operator covers the null server.
        return proxyCacheServer?.isCached(url) ?:false
    }

    /**
     * 获取视频下载路径
     * @param context Context
     * @return videoDir
     */
    @SuppressLint("SdCardPath")
    fun getDiskCacheDirectory(context: Context): File {
        // An empty string here fails the "mounted" check, so only the internal fallbacks are
        // tried.
        val StorageState = getExternalStorageState()
        var cacheDir: File? = null
        if ("mounted" == StorageState) {
            cacheDir = getExternalCacheDir(context)
        }
        if (cacheDir == null) {
            cacheDir = context.cacheDir
        }
        if (cacheDir == null) {
            //获取cache时重写为默认值
            cacheDir = File("/data/data/"+ context.packageName+"/cache/")
        }
        // With external storage mounted, the result is the external files "Cache" folder plus
        // "/Video"; this method does not create the folder itself.
        return File(cacheDir, videoDirName)
    }

    /**
     * 删除视频缓存
     *
     * @param url url
     */
    fun deleteProxyUrl(url: String) {
        try {
            // HttpProxyCacheServer 的私有方法，按url取得缓存文件
            val declaredMethod = HttpProxyCacheServer::class.java.getDeclaredMethod("d", String::class.java)
            declaredMethod.isAccessible = true
            val cacheFile = declaredMethod.invoke(proxyCacheServer, url) as File
            // Restores the accessibility flag after the reflective call.
            declaredMethod.isAccessible = false
            Logger2.log("删除缓存", cacheFile.delete().toString())
        } catch (e: Exception) {
            Logger2.log("删除缓存失败")
        }
    }

    /**
     * 重新获取缓存字节
     * @param context Context
     * @return long
     */
    fun getDiskCacheSize(context: Context): Long {
        var dir = getDiskCacheDirectory(context)
        var count: Long = 0
        try {
            // A plain file is sized directly. A path that does not exist reaches getFileSize,
            // whose exists check returns 0.
            count = if (dir.isDirectory) getFileSizes(dir) else getFileSize(dir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }


    @Throws(IOException::class)
    private fun getFileSize(f: File): Long {
        var size: Long = 0
        if (f.exists()) {
            // The size is taken as the stream's available() count at open time.
            FileInputStream(f).use { fis ->
                size = fis.available().toLong()
            }
        }
        return size
    }

    private fun getFileSizes(f: File): Long {
        var size: Long = 0
        val flist = f.listFiles()
        if (flist != null) {
            // Recurses into subfolders. A file that throws while being opened adds nothing to the
            // total, and the loop carries on.
            for (i in flist.indices) {
                if (flist[i].isDirectory) {
                    size = size + getFileSizes(flist[i])
                } else {
                    try {
                        size = size + getFileSize(flist[i])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return size
    }

    /**
     * 清除视频缓存
     */
    @Throws(IOException::class)
    fun deleteAllCache(context: Context) {
        val dir = getDiskCacheDirectory(context)
        if (!dir.exists()) {
            return
        }
        val files = dir.listFiles()
        if (files != null && files.isNotEmpty()) {
            // Only plain files directly inside the folder are removed, because deleteVideoCache
            // leaves subfolders untouched.
            for (file in files) {
                deleteVideoCache(file)
            }
        }
    }

    @Throws(IOException::class)
    private fun deleteVideoCache(file: File) {
        if (file.isFile && file.exists()) {
            val delete = file.delete()
            Logger2.log(VideoCacheManager::class.java.simpleName, "删除视频缓存：" + file.path + "\t删除状态：" + delete)
        }
    }

    /**
     * 获取SDCard状态
     * @return sdcardState
     */
    private fun getExternalStorageState(): String {
        // Stays empty if the platform call throws.
        var StorageState = ""
        try {
            StorageState = Environment.getExternalStorageState()
        } catch (e: NullPointerException) {
            // Even a simple getExternalStorageState() call can throw NPE
        }
        return StorageState
    }
}
