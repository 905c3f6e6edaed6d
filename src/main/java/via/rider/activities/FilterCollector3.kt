/*
 * Narrows a collector to ApiErrorWrapper errors, passing each match on in upstream order.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.InterceptedError

class FilterCollector3(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null values pass too; every other value is dropped.
        if (value == null || value is InterceptedError.ApiErrorWrapper) {
            collector.emit(value)
        }
    }
}
