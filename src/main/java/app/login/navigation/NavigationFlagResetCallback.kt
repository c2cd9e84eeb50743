/*
 * Clears CallFlags.isNavigating at every end of navigation (lost, interrupted or arrived), so the
 * flag cannot stay set after a failed route; it runs no other code.
 */
package app.login.navigation

import com.garnevio.xiangyue.commoncomponent.call.CallFlags
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 *  导航结束后清除跳转标记
 */
class NavigationFlagResetCallback : NavigationCallback {
    override fun onFound(postcard: Postcard?) {
    }

    override fun onLost(postcard: Postcard?) {
        CallFlags.isNavigating = false
    }

    override fun onInterrupt(postcard: Postcard?) {
        CallFlags.isNavigating = false
    }

    override fun onArrival(postcard: Postcard?) {
        CallFlags.isNavigating = false
    }

}
