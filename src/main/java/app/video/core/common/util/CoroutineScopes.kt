package app.video.core.common.util

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** A scope on this context whose children fail alone (a SupervisorJob), as app.common.util.createScope builds it. */
fun CoroutineContext.createScope(): CoroutineScope = app.common.util.createScope(this)
