/*
 * On each subscription, sends the params through Http.postWithClass and lets a SubscriberCallback
 * turn the outcome into one emission plus completion.
 */
package app.net.rx

import app.http2.Http
import app.net.rx.model.RxResponse
import rx.Observable
import rx.Subscriber

public class SyncRequestOnSubscribe<T : Any>(public val params: Any, public val clazz: Class<T>)
    : Observable.OnSubscribe<RxResponse<T>> {

    override fun call(subscriber: Subscriber<in RxResponse<T>>) {
        Http.postWithClass(params, clazz, SubscriberCallback(subscriber))
    }
}
