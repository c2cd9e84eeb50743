/*
 * Undoes the keyboard lift: scrolls the message list to its last item and resets the bottom bar's
 * bottom margin to zero.
 */
package app.dalmelia.chat.fragment

import android.view.ViewGroup
import android.widget.LinearLayout
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.MsgRecyclerView

internal class KeyboardResetAction(
    private val fragment: ImChatFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.let { recyclerView ->

            val adapter = fragment.view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.adapter!!
            recyclerView.scrollToMessage(adapter.itemCount - 1)

        }
        (fragment.view?.findViewById<LinearLayout>(R.id.ll_bottom)?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            bottomMargin = 0
        }
    }
}
