package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only null values and [via.rider.viewmodel.InterceptedError.AccountInactiveWrapper]
 * values of the upstream flow.
 */
class MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure2(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    /**
     * Each collect call starts its own upstream collection, since this flow keeps no cache or
     * sharing.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterCollector2(collector))
    }
}
