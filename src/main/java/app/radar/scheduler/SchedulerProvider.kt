package app.radar.scheduler

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * The radar's scheduler: one daemon thread that the probe tasks and the detector share.
 */
object SchedulerProvider {
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "radar-detect").apply { isDaemon = true }
        }
    }

    @JvmField
    val DEFAULT_PROVIDER: () -> ScheduledExecutorService = { executor }

    @JvmStatic
    fun default(): ScheduledExecutorService = executor
}
