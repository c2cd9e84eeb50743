/*
 * On a debounced back tap, hides the page's soft keyboard first, then triggers its activity's back
 * press.
 */
package app.dalmelia.chat.fragment

import android.view.View
import app.device.KeyboardUtils
import ui.listener.DebouncedClickListener

class BackClickListener(private val page: ImChatFragment) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        KeyboardUtils.hideKeyboard(page.activity)
        page.activity?.onBackPressed()
    }
}
