/*
 * Accepts origin and destination pairs and discards them, serving as the terminal collector for
 * flows run only for their side effects.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector

import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

internal object PairCollector : FlowCollector<Pair<UserLocationSelection?, UserLocationSelection?>> {
    override suspend fun emit(value: Pair<UserLocationSelection?, UserLocationSelection?>) {
        // Emitted pairs are consumed without further handling.
    }
}
