/*
 * Bridges upload callbacks to Rx and to an optional ProgressListener taken from the owning
 * ProgressRequestOnSubscribe. Success or error becomes a single RxResponse emitted with onNext.
 * The listener's onComplete runs between that emission and onCompleted, and progress values pass
 * through unchanged.
 */
package app.net.rx

import app.network.core.ResponseMeta
import app.network.callback.ProgressCallback
import app.net.rx.model.RxResponse
import rx.Subscriber

public class ProgressSubscriber<T : Any>(private val owner: ProgressRequestOnSubscribe<T>, private val subscriber: Subscriber<in RxResponse<T>>)
    : ProgressCallback<T> {
    override fun onSuccess(data: T?, meta: ResponseMeta) {
        val rxRsp: RxResponse<T> = RxResponse()
        rxRsp.setMeta(meta)
        rxRsp.data = data
        subscriber.onNext(rxRsp)
        owner.listener?.onComplete()
        subscriber.onCompleted()
    }

    override fun onError(code: Int, msg: String, meta: ResponseMeta?) {
        val rxRsp: RxResponse<T> = RxResponse()
        rxRsp.code = code
        rxRsp.errorMsg = msg
        rxRsp.setMeta(meta)
        subscriber.onNext(rxRsp)
        owner.listener?.onComplete()
        subscriber.onCompleted()
    }

    override fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean, progress: Int) {
        owner.listener?.onProgress(bytesWritten, contentLength, done, progress)
    }

    /**
     * Nothing happens on start; the subscriber only sees the final result.
     */
    override fun onStart() {
    }

}
