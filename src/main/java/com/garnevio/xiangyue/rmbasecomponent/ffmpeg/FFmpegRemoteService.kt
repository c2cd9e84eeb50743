/*
 * Runs video compression requests from bound clients one at a time and reports their state back
 * over a Messenger. onBind wraps a MessengerHandler around the service's coroutine scope, and
 * clients send it messages to start or cancel work keyed by a belong string. Each request becomes
 * a lazy Job in a queue, and a job's completion posts processNext so that the next job starts.
 * onDestroy cancels the scope and every job launched in it.
 */
package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import app.video.compress.FfmpegProgressCollector
import app.video.compress.ObjectQueue
import app.video.compress.compressVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class FFmpegRemoteService : Service() {

    lateinit var messenger: Messenger

    /**
     * The SupervisorJob keeps one failing compression from cancelling the other jobs in the scope.
     */
    val serviceJob = SupervisorJob()

    val serviceScope =
        CoroutineScope(Dispatchers.Default + serviceJob)

    /**
     * Handler() with no looper binds to the creating thread's looper, which is the main thread
     * when onBind builds it.
     */
    class MessengerHandler(private val scope: CoroutineScope) : Handler() {

        private val queue = ObjectQueue<Pair<String, Job>>()
        private var running = false
        // The pair popped most recently; cancelBelong checks it because it is no longer in the
        // queue.
        var current: Pair<String, Job>? = null

        companion object {
            /** Tells the client of the compression's state (as sendProgress). */
            fun send(handler: MessengerHandler, info: CompressInfo, messenger: Messenger?) = handler.sendProgress(info, messenger)
        }

        // Exceptions from sending, such as a client process that has died, are swallowed so
        // reporting does not throw into the handler.
        private fun sendProgress(info: CompressInfo, messenger: Messenger?) {
            val msg = Message.obtain().apply {
                what = 101
                data = bundleOf("ffmpeg_msg_progress_what_key" to info)
            }
            try {
                messenger?.send(msg)
            } catch (e: Exception) {
            }
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                102 -> {
                    // 根据拿到的路径，可以开始转码任务了
                    val compress = msg.data.getSerializable("ffmpeg_msg_paths_what_key")
                    if (compress is CompressInfo) {
                        compressVideo(compress, msg.replyTo)
                    }
                }
                103 -> {
                    val belong = msg.data.getString("ffmpeg_msg_cacel_what_key")
                    if (belong != null) {
                        cancelBelong(belong)
                    }
                }
            }
            super.handleMessage(msg)
        }

        private fun compressVideo(info: CompressInfo, msger: Messenger?) {
            // Echoes the request in its incoming state before the job is queued.
            sendProgress(info, msger)
            // LAZY keeps the job idle until processNext calls start(), so only the job at the head
            // of the queue runs.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                info.input.compressVideo(
                    out = info.output,
                    targetSize = info.targetSize
                ).catch {
                    val cInfo =
                        info.copy(state = FFM_FAILED(it))
                    sendProgress(cInfo, msger)
                }.onCompletion {
                    // catch already handles upstream errors, so a non-null cause here comes from
                    // the collector or from cancellation, which is also reported as FFM_FAILED.
                    if (it != null) {
                        val cInfo =
                            info.copy(state = FFM_FAILED(it))
                        sendProgress(cInfo, msger)
                    }
                    // onCompletion runs after success, failure or cancellation, so the queue
                    // always moves on to the next job, on the handler's thread.
                    this@MessengerHandler.post { processNext() }
                }.collect(
                    FfmpegProgressCollector(
                        this@MessengerHandler,
                        info,
                        msger
                    )
                )
            }
            enqueue(info.belong, job)
        }

        private fun processNext() {
            if (!queue.isEmpty()) {
                current = queue.pop()
                current?.let {
                    // start() returns false for a job that is already cancelled, so jobs cancelled
                    // while queued are skipped here rather than removed from the queue.
                    if (!it.second.start()) {
                        processNext()
                    }
                } ?: let {
                    running = false
                }
            } else {
                current = null
                running = false
            }
        }

        private fun enqueue(belong: String, job: Job) {
            queue.push(belong to job)
            // The first request into an idle, empty queue starts at once. A second request made
            // while that one runs is only pushed, and it waits for the posted processNext.
            if (queue.size() <= 1 && !running) {
                processNext()
                running = true
            }
        }

        // Jobs that are still queued are cancelled but left in the queue; processNext discards
        // them when it pops them.
        private fun cancelBelong(belong: String) {
            if (current?.first == belong) {
                current?.second?.cancel()
            }
            val item = arrayListOf<Pair<String, Job>>()
            queue.items.forEach {
                if (it.first == belong) {
                    item.add(it)
                }
            }
            item.forEach {
                it.second.cancel()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        messenger = Messenger(MessengerHandler(serviceScope))
        return messenger.binder
    }

    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }
}
