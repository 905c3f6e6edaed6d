package via.rider.features.proposal.model

import via.rider.components.timepicker.timeslots.RideSchedule

/**
 * Read-only map view delegating to proposalsBySections; schedule is carried alongside and may be
 * null.
 */
class ProposalsBySectionMap(
    val schedule: RideSchedule?,
    private val proposalsBySections: Map<ProposalListSection, List<ProposalItem>> = emptyMap(),
) : Map<ProposalListSection, List<ProposalItem>> by proposalsBySections {

    /**
     * Gets the first [ProposalCardUIModel] from [proposalsBySections]. If none exists returns
     * null.
     *
     * @return The first [ProposalCardUIModel] from [proposalsBySections]
     */
    fun getFirstProposalCard(): ProposalCardUIModel? {
        // Result follows the map's key iteration order, so "first" depends on how the backing map
        // orders sections.
        proposalsBySections.keys.forEach { section ->
            proposalsBySections[section]?.forEach { proposalItem ->
                if (proposalItem is ProposalCardUIModel) return proposalItem
            }
        }
        // Also reached for an empty map or when no section holds a card.
        return null
    }
}
