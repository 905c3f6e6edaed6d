/*
 * Wraps a downstream collector so each payment response is forwarded paired with a fixed
 * sub-service list.
 */
package via.rider.features.history.list.data

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.history.networking.RideHistoryPaymentResponse
import via.rider.features.subservices.models.SubServiceModel

class PaymentResponseSubServiceCollector <T>(
    private val collector: FlowCollector<Pair<RideHistoryPaymentResponse, List<SubServiceModel>?>>,
    private val subServices: List<SubServiceModel>?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Casting throws ClassCastException when a value is not a RideHistoryPaymentResponse.
        collector.emit(Pair(value as RideHistoryPaymentResponse, subServices))
    }
}
