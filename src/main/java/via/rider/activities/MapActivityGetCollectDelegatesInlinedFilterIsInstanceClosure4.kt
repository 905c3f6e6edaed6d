package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only null values and [via.rider.viewmodel.InterceptedError.GenericErrorWrapper]
 * values of the upstream flow.
 */
class MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure4(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    /**
     * No buffering happens here, so a slow downstream suspends the upstream emitter.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterCollector4(collector))
    }
}
