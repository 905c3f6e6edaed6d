/*
 * Navigates back through the proposal dialog navigator from the injected entry point each time it
 * is invoked.
 */
package via.rider.features.proposal.ui

import via.rider.features.proposal.di.ProposalNavigatorEntryPoint

class ProposalDrawerScreenWithScopeClosure2(
    private val proposalActivityModuleEntrypoint: ProposalNavigatorEntryPoint
) : Function0<Unit> {
    override fun invoke() {
        proposalActivityModuleEntrypoint
            .proposalDialogNavigator
            .navigateBack()
    }
}
