/*
 * Passes a value on only when it is a pair whose origin and destination are both non-null and each
 * has a non-null locationType; any other value is dropped without emitting.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

/**
 * Typed downstream collector used by [ReadyForProposalFilter].
 */
class ReadyForProposalFilterCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val pair = value as Pair<UserLocationSelection?, UserLocationSelection?>
        val origin = pair.first
        val destination = pair.second

        // A null side counts as missing, so (origin, null) is dropped even if the origin has a
        // type.
        if (origin?.locationType != null && destination?.locationType != null) {
            downstream.emit(value)
        }
    }
}
