package app.tabs.listener

/**
 * The main tab bar's taps: another tab chosen (onTabReselected: it is selected), or the tab already showing tapped
 * again (onPageSelected: its page goes back to the top).
 */
interface OnTabChangeListener {
    fun onTabReselected(position: Int)

    fun onPageSelected(position: Int)
}
