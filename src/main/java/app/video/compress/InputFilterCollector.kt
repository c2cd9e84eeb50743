/*
 * Collector stage used by FilterFlow. It forwards a value only when it is non-null and its input
 * exactly equals inputPath, and it drops every other value without notice.
 */
package app.video.compress

import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import kotlinx.coroutines.flow.FlowCollector

// 过滤掉与 inputPath 不匹配的压缩结果，只上报当前输入对应的消息。
class InputFilterCollector(
    private val downstream: FlowCollector<CompressInfo>,
    private val inputPath: String
) : FlowCollector<CompressInfo?> {
    override suspend fun emit(value: CompressInfo?) {
        if (value != null && inputPath == value.input) {
            downstream.emit(value)
        }
    }
}
