/*
 * Ready state carrying the passenger label; the view model leaves scheduleModel at its null
 * default.
 */
package via.rider.components.components.homescreen_passengers

import via.rider.features.proposal.model.ProposalScheduleModel

data class HomeScreenPassengersStateReady(
        val passengersText: String,
        val scheduleModel: ProposalScheduleModel? = null
) : PassengersState()
