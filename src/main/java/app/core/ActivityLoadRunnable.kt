package app.core

import com.garnevio.xiangyue.MainActivity

/** 活动拉取任务的 [Runnable]。
 *
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用。
 *
 * 依赖：
 * - MainActivity.loadActivity()：加载活动
 *
 * 返回：无
 */
class ActivityLoadRunnable(val activity: MainActivity) : Runnable {

    override fun run() {
        activity.loadActivity()  // 加载活动
    }
}
