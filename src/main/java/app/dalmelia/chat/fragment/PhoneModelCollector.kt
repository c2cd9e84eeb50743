/*
 * Handles each FenroNiaPhoneModel. When the fragment has a context, it calls
 * jumpService.jumpToBind with the model converted by PhoneInfoProvider.mapToFenroniaModel and
 * NoOpCallback as the callback.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.login.fenronia.PhoneInfoProvider
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

class PhoneModelCollector(private val fragment: ImChatFragment) :
    suspend (FenroNiaPhoneModel) -> Unit {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override suspend fun invoke(phoneModel: FenroNiaPhoneModel): Unit {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf(phoneModel), this, changeQuickRedirect, false, 1388, arrayOf(
                FenroNiaPhoneModel::class.java), Any::class.java)
        if (robustPatchedValue.isSupported) return
        // With no context, the model is dropped and no jump happens.
        val contextOrNull = fragment.contextOrNull()
        if (contextOrNull != null) {
            // The 0 matches the value passed in PhoneLoginErrorHandler's call.
            fragment.jumpService.jumpToBind(contextOrNull, 0, PhoneInfoProvider.mapToFenroniaModel(phoneModel), NoOpCallback)
        }
    }
}
