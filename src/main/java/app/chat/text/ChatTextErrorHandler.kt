/*
 * Coroutine exception handler for the text chat screen that, on any uncaught failure, switches the
 * activity to its error state.
 */
package app.chat.text

import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.view.text.GSUserChatTextActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ChatTextErrorHandler(key: CoroutineExceptionHandler.Key,private  val activity: GSUserChatTextActivity) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        GSUserChatTextActivity.getErrorView(activity).visibility = View.VISIBLE

        // The tip text view is looked up by id and hidden, leaving only the error view shown by
        // the static accessor above.
        val tv_tip = activity.findViewById<TextView>(R.id.tv_tip);
        tv_tip.visibility =View.GONE
    }
}
