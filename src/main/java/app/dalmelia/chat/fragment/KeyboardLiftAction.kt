/*
 * Lifts the chat input bar by a keyboard height: scrolls the message list to its last item, then
 * sets the bottom bar's bottom margin to that height.
 */
package app.dalmelia.chat.fragment

import android.view.ViewGroup
import android.widget.LinearLayout
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.MsgRecyclerView

internal class KeyboardLiftAction(
    private val fragment: ImChatFragment,
    private val keyboardHeight: Int,
) : () -> Unit {

    /**
     * Does nothing while the fragment's view is null, but throws if the list has no adapter.
     */
    override fun invoke() {
        fragment.view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.let { recyclerView ->

            val adapter = fragment.view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.adapter!!
            // The last index is itemCount - 1, so an empty list passes -1 to scrollToMessage.
            recyclerView.scrollToMessage(adapter.itemCount - 1)

        }
        val rootView = fragment.view
        (rootView?.findViewById<LinearLayout>(R.id.ll_bottom)?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            bottomMargin = keyboardHeight
        }
    }
}
