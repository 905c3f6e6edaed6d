/*
 * Supplies a singleton no-argument function for the preschedule handlers that, on every call,
 * returns what ProposalFlowHelperModule.createRepository builds from the ViaRiderApplication
 * instance.
 */
package via.rider.statemachine.eventhandlers

import via.rider.ViaRiderApplication
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository

internal object PrescheduleEventHandlerProposalFlowHelperRepositoryClosure2 : Function0<ProposalFlowHelperRepository> {
    override fun invoke() = ProposalFlowHelperModule.createRepository(ViaRiderApplication.getInstance())
}
