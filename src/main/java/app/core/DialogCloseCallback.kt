package app.core

import com.garnevio.xiangyue.MainActivity
import app.dialog.CommonDialog

/** Dialog 关闭回调处理。
 *
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 *
 * 依赖：
 * - MainActivity.reloadActivityTab(activity)
 *
 * 返回：无
 */
class DialogCloseCallback(val activity: MainActivity) : CommonDialog.CommonDialogListener {

    override fun onClose() {
        MainActivity.reloadActivityTab(activity)
    }
}
