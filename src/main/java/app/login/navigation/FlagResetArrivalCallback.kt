/*
 * Clears CallFlags.isNavigating whenever a route ends, whether it is lost, interrupted or arrives,
 * and on arrival also runs the optional lambda.
 */
package app.login.navigation

import com.garnevio.xiangyue.commoncomponent.call.CallFlags
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 *  导航成功Callback
 */
class FlagResetArrivalCallback(val callback: (() -> Unit)?) : NavigationCallback {
    override fun onLost(postcard: Postcard?) {
        CallFlags.isNavigating = false
    }

    /**
     * A found route is still in progress, so the flag stays set.
     */
    override fun onFound(postcard: Postcard?) {
    }

    override fun onInterrupt(postcard: Postcard?) {
        CallFlags.isNavigating = false
    }

    override fun onArrival(postcard: Postcard?) {
        CallFlags.isNavigating = false
        callback?.invoke()
    }

}
