/*
 * Narrows a collector to UnsupportedAppVersionWrapper errors, passing each match on in upstream
 * order.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.InterceptedError

class FilterCollector1(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null values pass too; every other value is dropped.
        if (value == null || value is InterceptedError.UnsupportedAppVersionWrapper) {
            collector.emit(value)
        }
    }
}
