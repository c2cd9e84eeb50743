package app.radar.base

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * One probe mode of a radar config: probes each host once a round, for `total` rounds, the rounds
 * `interval` seconds apart, one probe at a time; a closed config finishes at once.
 */
abstract class BaseDetectTask<T : BaseConfigModel>(
    val params: T,
    val lannoVexName: String,
    val scheduler: ScheduledExecutorService
) {
    @Volatile
    private var stopped = false

    @Volatile
    private var round = 0

    /** The probe mode, as reported in each result (PingMode). */
    abstract fun type(): String

    /** Probes one address and calls onFinish once its result is reported. */
    abstract fun detect(address: String, params: T, parentTaskTag: String, onFinish: () -> Unit)

    /** The round being run, from 0 (the probe tasks read it as taskIndex(), id or taskName()). */
    fun taskIndex(): Int = round

    val id: Int
        get() = round

    fun taskName(): String = round.toString()

    fun radarName(): String = lannoVexName

    fun logTag(): String = "LuBanRadar-${type()}"

    val tag: String
        get() = logTag()

    fun detector(taskTag: String, callback: TaskCallback) {
        val hosts = params.hosts
        if (!params.open || hosts.isEmpty() || params.total <= 0) {
            callback.onFinish()
            return
        }
        next(taskTag, 0, callback)
    }

    private fun next(taskTag: String, step: Long, callback: TaskCallback) {
        val hosts = params.hosts
        if (stopped) {
            callback.onInterrupt("stopped")
            return
        }
        if (step >= params.total * hosts.size) {
            callback.onFinish()
            return
        }
        round = (step / hosts.size).toInt()
        val probe = Runnable {
            if (stopped) {
                callback.onInterrupt("stopped")
            } else {
                detect(hosts[(step % hosts.size).toInt()], params, taskTag) { next(taskTag, step + 1, callback) }
            }
        }
        // A new round waits its interval; the hosts of one round follow each other at once.
        if (step > 0 && step % hosts.size == 0L) {
            scheduler.schedule(probe, params.interval, TimeUnit.SECONDS)
        } else {
            scheduler.execute(probe)
        }
    }

    fun stop() {
        stopped = true
    }
}
