/*
 * Builds scopes on a SupervisorJob, so one failing child does not cancel its siblings, and
 * supplies the stack-printing error handler.
 */
package app.common.util

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

fun createScope(exceptionHandler: CoroutineContext): CoroutineScope {
    return CoroutineScope(SupervisorJob() + exceptionHandler)
}

fun createExceptionHandler(): CoroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
