package app.appraise.coroutine

class RetryRunnable(private val retrier: CallViewModel?, private val peerUid: Long) : Runnable {
    override fun run() {
        // Count this attempt and retry while at most three attempts were made
        ++retrier!!.stateCode
        // Starting from stateCode 0, runs one to three retry, while the fourth run only
        // increments.
        if (retrier.stateCode <= 3) retrier.advanceState(peerUid)
    }
}
