package app.core

import com.garnevio.xiangyue.MainActivity

/** 弱网提示后重新拉取数据的 [Runnable]。
 *
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用。
 *
 * 依赖：
 * - MainActivity.fetchData(activity)：拉取数据
 *
 * 线程：由 RxExecutors.Computation.delay 调度。
 *
 * 返回：无
 */
class ActivityFetchRunnable(val activity: MainActivity) : Runnable {

    override fun run() {
        MainActivity.fetchData(activity)
    }
}
