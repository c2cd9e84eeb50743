/*
 * Turns the phone-number fetch callbacks into values sent to the coroutine producer passed in at
 * construction, on success with a non-null model and on every error.
 */
package app.login.fenronia

import app.log.Logger
import app.fenronia.callback.PhoneFetchListener
import kotlinx.coroutines.channels.ProducerScope
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

class PhoneNumberListener(private val producer: ProducerScope<FenroNiaPhoneModel>) : PhoneFetchListener {

    override fun onSuccess(model: FenroNiaPhoneModel?) {
        // A null model sends nothing, so the collector gets no value from this call.
        model?.apply {
            Logger.c("闪验绑定手机预取号", "闪验取号成功")
            producer.trySend(this)
        }
    }

    override fun onError(code: Int, message: String?) {
        Logger.c("闪验绑定手机预取号", "闪验初始化失败 $code ,$message")
        // On error a default-constructed model is sent instead of closing the producer, so the
        // collector still receives a value.
        producer.trySend(FenroNiaPhoneModel())
    }


}
