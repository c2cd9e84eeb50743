package app.ui.listener

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    companion object {
        const val DEBOUNCE_MS = 500
    }

    /**
     * Starts at 0, so the first click always passes.
     */
    private var lastClickTime = 0L

    // Clicks within DEBOUNCE_MS of the last handled click are ignored
    final override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Strict comparison measured from the last handled click. Handled at 1000, ignored at 1400
        // and 1500, handled at 1501.
        if (now -  lastClickTime > DEBOUNCE_MS) {
            onDebouncedClick(v)
            // Set after the handler, so a throwing handler leaves the window open.
            lastClickTime = now
        }
    }

    abstract fun onDebouncedClick(view: View)

}
