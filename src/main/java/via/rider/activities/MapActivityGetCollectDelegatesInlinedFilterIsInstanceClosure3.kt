package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only null values and [via.rider.viewmodel.InterceptedError.ApiErrorWrapper]
 * values of the upstream flow.
 */
class MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure3(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    /**
     * Cancelling or failing downstream collection propagates back through the upstream collect
     * call here.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterCollector3(collector))
    }
}
