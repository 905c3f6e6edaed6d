package via.rider.features.proposal.model

/**
 * Entries in a proposal list section; only ProposalCardUIModel entries are picked up by
 * ProposalsBySectionMap.getFirstProposalCard. Items that stand for no proposal have a null id.
 */
interface ProposalItem {
    val proposalId: ProposalId?
}
