/*
 * Runs video compression for an activity through a bound remote service and publishes task states
 * in one shared StateFlow of CompressInfo. compressVideo validates the input and reports success
 * at once when the file is already small enough. Otherwise it binds the service once per activity
 * class, or sends the request to that class's stored messenger. Outgoing messages set replyTo to
 * the local handler, so progress replies overwrite the flow. Destroying the activity cancels its
 * task, drops its anchor and unbinds.
 */
package app.video.compress

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import d.app.core.base.utils.AppContext
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_FAILED
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_PEND
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_SUCCESS
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFmpegRemoteService
import com.garnevio.xiangyue.rmbasecomponent.utils.DestroyObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.io.File

object FFmpegCompressor {
    /**
     * One value serves all inputs, so a newer result for one video replaces another's and
     * collectors see only the latest.
     */
    private val compressResult = MutableStateFlow<CompressInfo?>(null)
    private val serviceConnection = CompressServiceConnection()
    private val serviceMessenger = Messenger(ServiceMsgHandler())
    /**
     * Keyed by activity class name, so instances of one activity class share an anchor.
     */
    private val anchorsByTag = HashMap<String, FFmpegAnchor>()

    /**
     * The no-argument Handler uses the looper of the thread that first initializes
     * FFmpegCompressor; a payload that is not a CompressInfo is ignored.
     */
    private class ServiceMsgHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MessageWhat.PROGRESS_WHAT -> {
                    val data = msg.data
                    (data.getSerializable(MessageWhat.PROGRESS_KEY) as? CompressInfo)?.let {
                        setVideoCompressResult(it)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    class FFmpegAnchor {
        var observer: DestroyObserver? = null
        var clientMessenger: Messenger? = null
    }

    fun getAnchorByTag(tag: String): FFmpegAnchor? {
        return anchorsByTag[tag]
    }

    private fun setTagIfAbsent(tag: String, ffmpegAnchor: FFmpegAnchor) {
        if (anchorsByTag[tag] == null) {
            anchorsByTag[tag] = ffmpegAnchor
        }
    }

    fun setVideoCompressResult(info: CompressInfo) {
        compressResult.value = info
    }

    /**
     * Falls back from the external Movies dir to the external cache dir, then to the internal
     * cache dir without checking that it exists.
     */
    private fun getCompressVideoPath(): String {
        val context = AppContext.getAppContext()
        val moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        return when {
            moviesDir != null && moviesDir.exists() -> moviesDir.absolutePath
            else -> {
                val externalCacheDir = context.externalCacheDir
                if (externalCacheDir != null && externalCacheDir.exists()) {
                    externalCacheDir.absolutePath
                } else {
                    context.cacheDir.absolutePath
                }
            }
        }
    }

    /**
     * For example, /sdcard/a/clip.mp4 gives compress_clip.mp4.
     */
    private fun getCompressVideoName(videoInput: String): String {
        val name = File(videoInput).name
        return "compress_${name}"
    }

    /**
     * If send throws, the info is published as FFM_FAILED; with a null messenger nothing is sent
     * and the state is unchanged.
     */
    fun sendMessage(clientMessenger: Messenger?, info: CompressInfo) {
        val message = Message.obtain()
        message.what = MessageWhat.PATHS_WHAT
        val bundle = bundleOf(MessageWhat.PATHS_KEY to info)
        message.data = bundle
        message.replyTo = serviceMessenger
        try {
            clientMessenger?.send(message)
        } catch (e: Exception) {
            val failedInfo = info.copy(state = FFM_FAILED(Exception("compress fail")))
            setVideoCompressResult(failedInfo)
        }
    }

    /**
     * Send errors are swallowed; only the destroy observer calls this.
     */
    private fun cancelTask(clientMessenger: Messenger?, tag: String) {
        val message = Message.obtain()
        message.what = MessageWhat.CANCEL_WHAT
        val bundle = bundleOf(MessageWhat.CANCEL_KEY to tag)
        message.data = bundle
        message.replyTo = serviceMessenger
        try {
            clientMessenger?.send(message)
        } catch (e: Exception) {
        }
    }

    fun compressVideo(
        activity: FragmentActivity,
        input: String,
        compressSize: Float,
        output: String = File(getCompressVideoPath(), getCompressVideoName(input)).absolutePath
    ): FFmpegCompressor {
        val tag = activity::class.java.name
        val info = CompressInfo(tag, input, output, compressSize, FFM_PEND)
        //输入视频文件路径有误,在执行任何压缩任务前，先判断下
        if (input.isEmpty() || !File(input).exists()) {
            val failedInfo = info.copy(state = FFM_FAILED(Exception("file path is error")))
            setVideoCompressResult(failedInfo)
            return this
        }
        // Pending is set first, but since StateFlow keeps only the latest value, a collector may
        // see the success directly.
        setVideoCompressResult(info)
        //当前视频文件大小在压缩要求范围之内，直接返回成功
        if (File(input).length() / 1024 / 1024f <= compressSize) {
            val successInfo = info.copy(state = FFM_SUCCESS(input))
            setVideoCompressResult(successInfo)
            return this
        }
        val ffmpegAnchor = getAnchorByTag(tag)
        // The first call for an activity class only registers the anchor and starts binding,
        // sending no request here; later calls send straight to the stored messenger.
        if (ffmpegAnchor == null) {
            val created = FFmpegAnchor()
            setTagIfAbsent(tag, created)
            created.observer = object : DestroyObserver() {
                override fun onDestroy() {
                    val anchor = getAnchorByTag(tag)
                    cancelTask(anchor?.clientMessenger, tag)
                    anchorsByTag.remove(tag)
                    // unbindService throws IllegalArgumentException when the connection is not
                    // bound; that exception is caught.
                    try {
                        activity.unbindService(serviceConnection)
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
            created.observer?.bind(activity.lifecycle)
            val result = activity.bindService(
                Intent(activity, FFmpegRemoteService::class.java),
                serviceConnection, Context.BIND_AUTO_CREATE
            )
            // On a failed bind the anchor is removed so that the next call binds again, and the
            // task is marked failed.
            if (!result) {
                anchorsByTag.remove(tag)
                val failedInfo = info.copy(state = FFM_FAILED(Exception("compress fail")))
                setVideoCompressResult(failedInfo)
            }
        } else {
            sendMessage(ffmpegAnchor.clientMessenger, info)
        }
        return this
    }

    /**
     * 监听视频压缩结果
     * @param input String 输入视频文件地址
     * @return Flow<CompressState>
     */
    fun careResult(input: String): Flow<CompressState> {
        // A new collector gets the current value first; null and other inputs are filtered out,
        // and states other than FFM_SUCCESS or FFM_FAILED become FFM_PEND.
        return compressResult.filter {
            it?.input == input
        }.map {
            when (val state = it?.state) {
                is FFM_SUCCESS -> state
                is FFM_FAILED -> state
                else -> FFM_PEND
            }
        }
    }

    fun getCompressResult(): MutableStateFlow<CompressInfo?> = compressResult

    /** A compression started for a screen and the input it watches: its states reach observeState's block. */
    class CompressTask(private val input: String) {
        fun start(input: String): CompressTask = this

        fun careResult(input: String): CompressTask = this

        /** Each state of the input's compression, while owner lives. */
        fun observeState(owner: LifecycleOwner, block: (CompressState) -> Unit) {
            // block runs in lifecycleScope, which dispatches on the main thread.
            owner.lifecycleScope.launch { FFmpegCompressor.careResult(input).collect { block(it) } }
        }

        fun observe(owner: LifecycleOwner, block: (CompressState) -> Unit) = observeState(owner, block)
    }

    /** Compresses input for activity (as compressVideo) and gives the task to watch. */
    fun createTask(activity: FragmentActivity, input: String, compressSize: Float): CompressTask {
        compressVideo(activity, input, compressSize)
        return CompressTask(input)
    }
}
