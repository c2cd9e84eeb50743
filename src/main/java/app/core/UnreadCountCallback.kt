package app.core

import com.garnevio.xiangyue.MainActivity
import app.im.entity.ChatStateMap
import m.a.x.im.callback.MessageCallback

/**
 * 获取未读消息数量的回调处理。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * 依赖：
 * - MainActivity.updateUnreadCount(activity, unreadCount)：更新未读消息数量显示
 * 返回：无
 */
class UnreadCountCallback(
    val activity: MainActivity
) : MessageCallback<ChatStateMap?> {
    override fun onResult(state: ChatStateMap?) {
        MainActivity.updateUnreadCount(activity, state?.unreadCount!!)  // 更新未读数量
    }

    override fun onFailure(code: Int, message: String?) = Unit
}
