package app.hall.home

/**
 * Whether the hall may refresh its list when it is shown again: cleared when the user leaves it for a chat.
 */
object HallRefresher {
    private var enabled = true

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun isEnabled(): Boolean = enabled
}
