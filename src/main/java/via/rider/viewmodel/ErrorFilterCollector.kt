/*
 * Wraps a downstream collector so that non-null values other than GenericErrorWrapper are silently
 * dropped, while wrappers and null both pass through unchanged.
 */
package via.rider.viewmodel

import via.rider.viewmodel.InterceptedError.GenericErrorWrapper
import kotlinx.coroutines.flow.FlowCollector

class ErrorFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Emit only GenericErrorWrapper values
        value?.let {
            if (value is GenericErrorWrapper)
                collector.emit(value)
        } ?: collector.emit(value) // Emit null
    }
}
