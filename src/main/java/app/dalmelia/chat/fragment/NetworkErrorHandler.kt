/*
 * Acts as a coroutine exception handler tied to a LookmeListFragment: any exception it receives
 * shows a network-error toast and resets that fragment's refresh layout.
 */
package app.dalmelia.chat.fragment

import app.device.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.imbizcomponent.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NetworkErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val host: LookmeListFragment,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        ToastUtils.show("网络异常")
        // Every step looks the layout up through host.view, so all are skipped once the view is
        // gone; nested scrolling is turned back on first.
        host.view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isNestedScrollingEnabled = true
        // Refresh and load-more are each finished only when that state is active.
        if (host.view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isRefreshing==true) host.view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh()
        if (host.view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isLoading==true) host.view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore()
    }
}
