/*
 * Receives upload progress updates plus onComplete, which is called after success or error alike.
 */
package app.net.rx.listener

public interface ProgressListener {
    fun onComplete()
    fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean, progress: Int)
}
