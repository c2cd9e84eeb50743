package app.state

import com.meituan.robust.ChangeQuickRedirect

/**
 * Plain mutable holder; any caller can reassign level and enabled.
 */
class StatusHolder(var level: Int, var enabled: Boolean) {
    companion object {
        // hook through which a hotfix patch redirects calls
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
