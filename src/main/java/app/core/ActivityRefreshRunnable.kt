package app.core

import com.garnevio.xiangyue.MainActivity

/**
 * 触发 MainActivity 刷新的 [Runnable]。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用。
 * 依赖：
 * - MainActivity.refresh(activity)
 * 返回：无
 */
class ActivityRefreshRunnable(
        val activity: MainActivity
) : Runnable {

    override fun run() {
        MainActivity.refresh(activity)
    }
}
