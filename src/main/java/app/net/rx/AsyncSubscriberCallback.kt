/*
 * Adapts ResultCallback to an Rx subscriber. Success and error alike become one RxResponse emitted
 * with onNext and then onCompleted, so errors never reach the subscriber's onError.
 */
package app.net.rx

import app.network.core.ResponseMeta
import app.network.callback.ResultCallback
import app.net.rx.model.RxResponse
import rx.Subscriber

public class AsyncSubscriberCallback<T : Any>(private val subscriber: Subscriber<in RxResponse<T>>) : ResultCallback<T> {
    override fun onSuccess(data: T?, meta: ResponseMeta) {
        val rxRsp: RxResponse<T> = RxResponse()
        rxRsp.setMeta(meta)
        rxRsp.data = data
        subscriber.onNext(rxRsp)
        subscriber.onCompleted()
    }

    override fun onError(code: Int, msg: String, meta: ResponseMeta?) {
        val rxRsp: RxResponse<T> = RxResponse()
        rxRsp.code = code
        rxRsp.errorMsg = msg
        // On the error path meta may be null.
        rxRsp.setMeta(meta)
        subscriber.onNext(rxRsp)
        subscriber.onCompleted()
    }
}
