/*
 * On each subscription, passes params and the result class to Http.getWithClass, with an
 * AsyncSubscriberCallback forwarding the outcome to the subscriber.
 */
package app.net.rx

import app.http2.Http
import app.net.rx.model.RxResponse
import rx.Observable
import rx.Subscriber

public class AsyncRequestOnSubscribe<T : Any>(public val params: Any, public val clazz: Class<T>)
    : Observable.OnSubscribe<RxResponse<T>> {

    override fun call(subscriber: Subscriber<in RxResponse<T>>) {
        val callback = AsyncSubscriberCallback(subscriber)
        Http.getWithClass(params, clazz, callback)
    }
}
