package app.core

import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.repository.source.api.GetManOneClickChatData
import app.dialog.OneClickChatContract

/**
 * 一键聊天操作的回调处理。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * - `data`：一键聊天数据（GetManOneClickChatData）
 * 依赖：
 * - MainActivity.onOneClickChatResult(activity, data, result)：处理一键聊天结果
 * - MainActivity.onOneClickChatProgress(activity, taskId, progress, step)：处理一键聊天进度
 * 返回：无
 */
class OneClickChatCallback(
    val activity: MainActivity,
    val data: GetManOneClickChatData
) : OneClickChatContract.OneClickChatListener {

    override fun onResult(result: Boolean) {
        MainActivity.onOneClickChatResult(activity, data, result)
    }

    override fun onProgress(progress: Long, step: Int) {
        MainActivity.onOneClickChatProgress(activity, data.task_id, progress, step)
    }
}
