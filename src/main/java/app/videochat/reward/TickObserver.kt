/*
 * Hands the tick stream's Disposable to an SvgaDialog and dismisses the dialog when the stream
 * completes; ticks and errors are ignored.
 */
package app.videochat.reward

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TickObserver(private val dialog: SvgaDialog) : Observer<Long> {

    override fun onSubscribe(d: Disposable) {
        dialog.setSubscription(d)
    }

    override fun onNext(tick: Long) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
        dialog.dismiss()
    }
}
