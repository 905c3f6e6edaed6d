package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.GetAccountResponse

/**
 * Filters account responses to those that include unknown consent statuses.
 */
class ConsentFilterFlow(
    private val source: Flow<GetAccountResponse?>
) : Flow<GetAccountResponse?> {

    /**
     * Each collect subscribes to the source again and wraps the downstream collector in a filter.
     */
    override suspend fun collect(collector: FlowCollector<GetAccountResponse?>) {
        source.collect(ConsentFilterCollector(collector))
    }
}
