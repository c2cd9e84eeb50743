/*
 * Adds start and progress notifications to a result callback.
 */
package app.network.callback

interface ProgressCallback<T> : ResultCallback<T> {
    fun onStart()
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean, progress: Int)
}
