/*
 * Turns each upstream value into a Boolean that is true when the value, cast as a nullable
 * GetAccountResponse, is not null.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.GetAccountResponse

internal class HasAccountResponseCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value maps to false rather than failing the nullable cast.
        collector.emit((value as GetAccountResponse?) != null)
    }
}
