/*
 * A coroutine exception handler that, on any failure, shows the activity's empty view and hides
 * its tv_tip text. It changes views directly inside handleException, so the failing coroutine must
 * run on the main thread.
 */
package d.G.a.m.a.chat

import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.msg.CommonMsgListActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EmptyTipHandler(key:CoroutineExceptionHandler.Key,private val activity: CommonMsgListActivity):AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CommonMsgListActivity.getEmptyViewOf(activity).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
    }
}
