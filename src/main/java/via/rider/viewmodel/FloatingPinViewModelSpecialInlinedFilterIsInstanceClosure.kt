/*
 * Collecting this flow collects the upstream once, passing each value through a Collector that
 * forwards map-move events to the caller's collector and drops the rest.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.statemachine.events.map.BaseMapMoveEvent

/**
 * A [Flow] that only emits the [BaseMapMoveEvent] instances of the upstream flow.
 */
class FloatingPinViewModelSpecialInlinedFilterIsInstanceClosure(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(Collector(collector))
    }

    class Collector(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // Other values return at once, so forwarded events keep their upstream order.
            if (value is BaseMapMoveEvent) {
                downstream.emit(value)
            }
        }
    }
}
