package app.device

import concurrent.pool.ExecutorHolder

/**
 * Runs short jobs on the app's IO pool.
 */
object BackgroundTasks {

    @JvmStatic
    fun post(task: Runnable) {
        ExecutorHolder.IO_POOL.get().execute(task)
    }
}
