/*
 * On each subscription, calls Http.uploadWithClass with the file params. A ProgressSubscriber,
 * given this object so it can reach the listener, sends progress to the listener and the result to
 * the subscriber.
 */
package app.net.rx

import app.http2.Http
import app.network.request.FileUploadParams
import app.net.rx.listener.ProgressListener
import app.net.rx.model.RxResponse
import rx.Observable
import rx.Subscriber

public class ProgressRequestOnSubscribe<T : Any>(public val params: FileUploadParams, public val clazz: Class<T>, public val listener: ProgressListener?)
    : Observable.OnSubscribe<RxResponse<T>> {
    override fun call(subscriber: Subscriber<in RxResponse<T>>) {
        val callback = ProgressSubscriber(this, subscriber)
        Http.uploadWithClass(params, clazz, callback)
    }
}
