/*
 * Each run bumps the presenter's shared sessionStatus counter and calls advanceStateRequest only
 * while it is at most 3.
 */
package app.chat.viewmodel

class RetryTask(private val presenter: ImChatModel, private val targetId: Long) : Runnable {
    // 最多重试三次
    override fun run() {
        presenter.sessionStatus++
        if (presenter.sessionStatus <= 3) {
            presenter.advanceStateRequest(targetId)
        }
    }
}
