/*
 * Click listener base that forwards a click only when more than 500 ms have passed since the last
 * accepted click.
 */
package ui.listener

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    companion object {
        /**
         * Held in the companion, so this timestamp is shared by every instance and subclass.
         */
        private var lastClickTime: Long = 0
        const val DEBOUNCE_INTERVAL = 500 // 500ms
    }

    // 使用 kotlin 的 final 修饰符，但子类可以访问 onDebouncedClick
    final override fun onClick(v: View) {
        val currentTime: Long = System.currentTimeMillis()
        val timeDiff: Long = currentTime - lastClickTime
        // The first click always passes because the timestamp starts at 0; a click exactly 500 ms
        // later is dropped.
        if (timeDiff > DEBOUNCE_INTERVAL) {
            onDebouncedClick(v)
            lastClickTime = currentTime
        }
    }

    // 使用 kotlin 的抽象方法声明，子类需要实现它
    abstract fun onDebouncedClick(v: View)
}
