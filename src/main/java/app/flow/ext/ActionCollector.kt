/*
 * Adapts a callback into a FlowCollector that receives each emitted value.
 */
package app.flow.ext

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector(private val action: (Any?) -> Unit) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        action(value)
    }
}
