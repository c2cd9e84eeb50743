/*
 * Collector stage used by StateMapFlow. It passes on only each result's state and drops the rest
 * of the CompressInfo.
 */
package app.video.compress

import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import kotlinx.coroutines.flow.FlowCollector

// 把完整的 CompressInfo 消息映射成只暴露状态的 CompressState 流。
class StateMapCollector(
    private val downstream: FlowCollector<CompressState>
) : FlowCollector<CompressInfo> {
    override suspend fun emit(value: CompressInfo) {
        downstream.emit(value.state)
    }
}
