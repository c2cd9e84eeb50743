/*
 * Adapts an optional lambda to an ARouter NavigationCallback and runs it only once the route
 * arrives; lost, found and interrupted routes are ignored.
 */
package app.login.navigation

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 *  导航成功Callback
 */
class ArrivalCallback(val callback: (() -> Unit)?) : NavigationCallback {
    override fun onLost(postcard: Postcard?) {
    }

    override fun onFound(postcard: Postcard?) {
    }

    override fun onInterrupt(postcard: Postcard?) {
    }

    override fun onArrival(postcard: Postcard?) {
        callback?.invoke()
    }

}
