package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only null values and [via.rider.viewmodel.InterceptedError.UnsupportedAppVersionWrapper]
 * values of the upstream flow.
 */
class MapActivityGetCollectDelegatesInlinedFilterIsInstanceClosure(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    /**
     * A new collector wraps each call, so several collectors can share one instance without
     * sharing state.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterCollector1(collector))
    }
}
