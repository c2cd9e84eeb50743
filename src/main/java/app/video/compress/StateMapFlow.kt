/*
 * Flow wrapper that feeds upstream results into a StateMapCollector on each collect, so collectors
 * get one CompressState per CompressInfo, in order.
 */
package app.video.compress

import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 标准的映射流包装器，把 CompressInfo 转成 CompressState。
class StateMapFlow(private val upstream: Flow<CompressInfo>) : Flow<CompressState> {
    override suspend fun collect(collector: FlowCollector<CompressState>) {
        upstream.collect(StateMapCollector(collector))
    }
}
