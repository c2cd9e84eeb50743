package com.garnevio.xiangyue.rmbasecomponent.viewmodel

import app.guard.GuardedSetup
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The screens' view models: a request runs on the main thread in the model's scope, and a failure goes to its error
 * block instead of the caller.
 */
open class GSBaseViewModel : GuardedSetup() {

    fun launchUI(block: suspend CoroutineScope.() -> Unit, error: suspend CoroutineScope.(Throwable) -> Unit = {}): Job =
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                error(e)
            }
        }

    fun launch(block: suspend CoroutineScope.() -> Unit, error: suspend CoroutineScope.(Throwable) -> Unit = {}): Job =
        launchUI(block, error)

    fun launchRequest(block: suspend CoroutineScope.() -> Unit, error: suspend CoroutineScope.(Throwable) -> Unit = {}): Job =
        launchUI(block, error)
}
