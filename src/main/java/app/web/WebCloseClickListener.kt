/*
 * Debounced close button that hands the tap to the fragment's onBackPressed.
 */
package app.web

import android.view.View
import ui.listener.DebouncedClickListener

class WebCloseClickListener(private val fragment: WebViewFragment2) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        fragment.onBackPressed()
    }
}
