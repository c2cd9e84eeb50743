/*
 * Entry points that wrap Http requests as Observables of RxResponse, each doing its work on the io
 * scheduler and delivering on the Android main thread. fetch goes through postWithClass,
 * fetchVariant through getWithClass, and fetchWithProgress through uploadWithClass with optional
 * progress reporting. A request starts only on subscription and runs again for each new
 * subscriber.
 */
package app.net.rx

import app.network.request.FileUploadParams
import app.net.rx.listener.ProgressListener
import app.net.rx.model.RxResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import kotlin.jvm.JvmStatic

public object RxNet {
    @JvmStatic
    public fun <T : Any> fetch(reqParams: Any, rspClazz: Class<T>): Observable<RxResponse<T>> {
        return Observable.create(SyncRequestOnSubscribe(reqParams, rspClazz))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    public fun <T : Any> fetchVariant(reqParams: Any, rspClazz: Class<T>): Observable<RxResponse<T>> {
        return Observable.create(AsyncRequestOnSubscribe(reqParams, rspClazz))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    public fun <T : Any, E : FileUploadParams> fetchWithProgress(reqParams: E, rspClazz: Class<T>, listener: ProgressListener?=null): Observable<RxResponse<T>> {
        return Observable.create(ProgressRequestOnSubscribe(reqParams, rspClazz, listener))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
