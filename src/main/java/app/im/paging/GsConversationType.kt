/*
 * Holds one compile-time constant, defaultTypeCode = 88, which is inlined at each use site.
 */
package app.im.paging

import com.meituan.robust.ChangeQuickRedirect

/**
 * im对话类型扩展
 */
class GsConversationType {
    companion object {
        const val defaultTypeCode = 88
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
