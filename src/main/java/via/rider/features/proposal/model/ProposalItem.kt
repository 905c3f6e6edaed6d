package via.rider.features.proposal.model

/**
 * Entries in a proposal list section; only ProposalCardUIModel entries are picked up by
 * ProposalsBySectionMap.getFirstProposalCard.
 */
internal interface ProposalItem {
    val proposalId: ProposalId
}
