/*
 * Clears the view model's price breakdown alert when run as a suspend function; the coroutine
 * scope it is given is not used.
 */
package via.rider.features.proposal.ui

import kotlinx.coroutines.CoroutineScope
import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenWithScopeClosure(
    private val proposalViewModel: ProposalViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        proposalViewModel
            .priceBreakdownAlert
            .value = null
    }
}
