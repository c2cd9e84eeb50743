package app.login.fenronia

import app.log.Logger
import app.fenronia.FenroniaSdk
import com.garnevio.xiangyue.rmbasecomponent.fenronia.FenroniaModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

object PhoneInfoProvider {
    /**
     * <p>
     * 获取手机信息
     *
     * @return 流
     */
    fun getPhoneInfo():Flow<FenroNiaPhoneModel> = callbackFlow {
        try {
            // The listener sends results into this flow's channel.
            FenroniaSdk.getInstance().getPhoneInfo(PhoneNumberListener(this))
        } catch (e:Throwable) {
            // If the SDK call throws, the flow closes without emitting.
            close()
        }
        // callbackFlow requires awaitClose. The flow stays open after a value and ends only on
        // close or cancellation.
        awaitClose {
            Logger.c("getPhoneInfo","awaitCLose")
        }
    }
    /**
     * <p>
     * 将ShanYanPhoneModel转化为ShanyanModel
     * @param model 源
     * @return 目标类型
     */
    /** [getPhoneInfo] and [toFenroniaModel] as the new user's info page calls them. */
    fun getPhoneFlow(): Flow<FenroNiaPhoneModel> = getPhoneInfo()

    fun toPhoneInfo(model: FenroNiaPhoneModel): FenroniaModel = toFenroniaModel(model)

    /** The chat screen's name for it (PhoneModelCollector). */
    fun mapToFenroniaModel(model: FenroNiaPhoneModel): FenroniaModel = toFenroniaModel(model)

    /** The same, as the hall calls them (binding a phone before a say-hi). */
    fun fetchPhoneInfo(): Flow<FenroNiaPhoneModel> = getPhoneInfo()

    fun convert(model: FenroNiaPhoneModel): FenroniaModel = toFenroniaModel(model)

    fun toFenroniaModel(model: FenroNiaPhoneModel): FenroniaModel =
        FenroniaModel(
            number = model.number?:"",
            protocolName = model.protocolName?:"",
            telecom = model.telecom?:"",
            protocolUrl = model.protocolUrl?:""
        ).apply {
            Logger.c("jdoe", this.toString())
        }

}
