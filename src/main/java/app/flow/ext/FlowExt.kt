package app.flow.ext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

/** Lets a value through, then drops the ones that follow within [intervalMillis]. */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<T>.throttleFirst(intervalMillis: Long): Flow<T> = flow {
    val lastEmitTime = Ref.LongRef()
    collect(ThrottleFirstCollector(lastEmitTime, intervalMillis, this as FlowCollector<Any?>) as FlowCollector<T>)
}
