package app.core

import com.garnevio.xiangyue.MainActivity

/** 延迟重试拉活动时的 [Runnable]。
 *
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用。
 *
 * 精确行为：
 * - [run]：调 `activity.loadActivity()` 重取活动。
 *
 * 引用：[DelayedLoadHandler.handleException]，经 RxExecutors.Computation 延迟 2 秒执行。
 */
class DelayedActivityLoadRunnable(val activity: MainActivity) : Runnable {

    override fun run() {
        activity.loadActivity()  // 加载活动
    }
}
