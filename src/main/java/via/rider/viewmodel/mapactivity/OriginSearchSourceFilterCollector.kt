/*
 * Wraps a downstream collector; each value is cast to UserLocationSelection and emitted onward
 * unless its source equals NotAvailable.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

// Drops selections whose search source is not available.
class OriginSearchSourceFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    /**
     * A value that is not a UserLocationSelection makes the cast throw before any filtering.
     */
    override suspend fun emit(value: T) {
        (value as UserLocationSelection)
            .takeIf { it.source != SearchSource.NotAvailable }
            ?.also { collector.emit(value) }
    }
}
