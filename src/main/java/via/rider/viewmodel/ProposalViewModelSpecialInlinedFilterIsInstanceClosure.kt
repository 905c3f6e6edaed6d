/*
 * Flow that relays its upstream through an ErrorFilterCollector, so collectors receive only null
 * and GenericErrorWrapper values.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProposalViewModelSpecialInlinedFilterIsInstanceClosure(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ErrorFilterCollector(collector))
    }
}
