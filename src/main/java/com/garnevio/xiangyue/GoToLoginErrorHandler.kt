/*
 * Has the shape of the action Flow.catch takes. On an upstream error it logs the message and emits
 * nothing to the collector. It then sends the user to login, where GoToLoginAction finishes the
 * activity stack and logs out.
 */
package com.garnevio.xiangyue

import kotlinx.coroutines.flow.FlowCollector
import app.log.Logger2
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

internal class GoToLoginErrorHandler(val activity: MainActivity) : suspend FlowCollector<FenroNiaPhoneModel>.(Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<FenroNiaPhoneModel>, e: Throwable) {
        Logger2.log("FenroNiaUntils", e.message)
        activity.jumpService.jumpToLogin(activity, callback = GoToLoginAction(activity))
    }
}
