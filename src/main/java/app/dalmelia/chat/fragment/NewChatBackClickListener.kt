package app.dalmelia.chat.fragment

import android.view.View
import app.device.KeyboardUtils
import ui.listener.DebouncedClickListener

class NewChatBackClickListener(private val hostFragment: ImNewChatFragment) :
    DebouncedClickListener() {
    /**
     * Hides the soft keyboard before going back. Repeated taps are debounced.
     */
    override fun onDebouncedClick(view: View) {
        KeyboardUtils.hideSoftInput(hostFragment.activity)
        hostFragment.activity?.onBackPressed()

    }
}
