/*
 * Holds a ViewModelStoreOwner, an optional qualifier and an optional parameters factory. Each
 * invoke passes them with CallViewModel::class to c_2.a and returns the CallViewModel.
 */
package com.garnevio.xiangyue.videochat.chat

import androidx.lifecycle.ViewModelStoreOwner
import app.appraise.coroutine.CallViewModel
import j.e.b.e.c.a.c_2

class SpecialViewModelLambda(
    private val thisViewModel: ViewModelStoreOwner,
    private val qualifier: j.e.c.g.a_2?,
    private val parameters: (() -> Any?)?,
) : () -> CallViewModel {
    override fun invoke(): CallViewModel = c_2.a(thisViewModel,
        CallViewModel::class, qualifier, parameters)
}
