package app.finance.recharge

/** The reward offer's countdown, as its listener sees it. */
class CountdownTimer {
    /** Told when the offer is taken up, with the time the offer had left. */
    fun interface CountdownListener {
        fun onTick(millisUntilFinished: Long)
    }
}
