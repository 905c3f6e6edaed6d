/*
 * Serializable snapshot of a successful prescheduled booking. It pairs the accepted proposal with
 * the server response and two flags derived from that response.
 */
package via.rider.features.accept_proposals.viewmodel

import java.io.Serializable
import via.rider.features.accept_proposals.models.AcceptProposalModel
import via.rider.frontend.response.PrescheduledRecurringRideResponse

data class PrescheduleBookingSuccessModel(
    val acceptProposalModel: AcceptProposalModel,
    val pendingForAssignment: Boolean = false,
    val showRecurringIntermodalDisclaimer: Boolean,
    val response: PrescheduledRecurringRideResponse,
): Serializable
