/*
 * Behaves the same as ArrivalCallback: the optional lambda runs only on arrival, so a null lambda
 * makes every callback a no-op.
 */
package app.login.navigation

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 *  导航成功Callback
 */
class ArrivalCallbackVariant(val callback: (() -> Unit)?) : NavigationCallback {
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
