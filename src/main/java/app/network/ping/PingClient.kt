package app.network.ping

import java.net.InetAddress

/**
 * Checks whether a host answers: the JVM's reachability test (an ICMP echo where the process may send one, else a
 * TCP echo), within the timeout.
 */
class PingClient private constructor(private val host: String?) {

    private var timeoutMs = DEFAULT_TIMEOUT_MS

    fun setTimeout(timeoutMs: Int): PingClient {
        this.timeoutMs = timeoutMs
        return this
    }

    /**
     * @throws java.io.IOException when the host can't be resolved or the test can't be run
     */
    fun execute(): PingResult {
        val start = System.currentTimeMillis()
        val reachable = InetAddress.getByName(host).isReachable(timeoutMs)
        return PingResult(reachable, System.currentTimeMillis() - start)
    }

    class PingResult(@JvmField val reachable: Boolean, @JvmField val costMs: Long)

    companion object {
        const val DEFAULT_TIMEOUT_MS = 5000

        @JvmStatic
        fun create(host: String?): PingClient = PingClient(host)
    }
}
