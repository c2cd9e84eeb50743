/*
 * Flow wrapper that sends every upstream value through an InputFilterCollector on each collect, so
 * only non-null results for inputPath come out.
 */
package app.video.compress

import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 标准的过滤流包装器。
class FilterFlow(
    private val upstream: Flow<CompressInfo?>,
    private val inputPath: String
) : Flow<CompressInfo> {
    override suspend fun collect(collector: FlowCollector<CompressInfo>) {
        upstream.collect(InputFilterCollector(collector, inputPath))
    }
}
