/*
 * Forwards a value only if intervalMillis has passed since the last forwarded one, keeping that
 * time in a caller-supplied LongRef.
 */
package app.flow.ext

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ThrottleFirstCollector(
    private val lastEmitTime: Ref.LongRef,
    private val intervalMillis: Long,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // 发送之前校验拦截时长
        val currentTime = System.currentTimeMillis()
        // E.g. interval 500, last 1000: 1400 drops, 1500 sends.
        if ((currentTime - lastEmitTime.element) >= intervalMillis) {
            lastEmitTime.element = currentTime
            downstream.emit(value)
        }
    }
}
