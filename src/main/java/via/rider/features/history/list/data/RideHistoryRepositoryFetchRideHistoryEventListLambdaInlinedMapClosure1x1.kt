/*
 * Builds a flow that runs the source flow of payment responses through
 * PaymentResponseSubServiceCollector, adding nothing else between source and collector.
 */
package via.rider.features.history.list.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.history.networking.RideHistoryPaymentResponse
import via.rider.features.subservices.models.SubServiceModel

// Pairs every payment response emitted by the source with the same sub-service list.
class RideHistoryRepositoryFetchRideHistoryEventListLambdaInlinedMapClosure1x1(
    private val source: Flow<RideHistoryPaymentResponse>,
    private val subServices: List<SubServiceModel>?
) : Flow<Pair<RideHistoryPaymentResponse, List<SubServiceModel>?>> {
    override suspend fun collect(collector: FlowCollector<Pair<RideHistoryPaymentResponse, List<SubServiceModel>?>>) {
        // Each collect call collects the source again, and the list captured at construction,
        // including null, is attached unchanged to every element.
        source.collect(PaymentResponseSubServiceCollector(collector,subServices))
    }
}
