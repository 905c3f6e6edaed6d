package via.rider.features.proposal.model

/**
 * A card in the proposal list for a provider that has no ride to offer: its [title], and an
 * optional action line ([subtitle]) whose click hands [key] to the list's action callback. It
 * stands for no proposal, so its id may be null.
 */
data class UnavailableProviderItem(
    override val proposalId: ProposalId?,
    val title: String?,
    val subtitle: String?,
    val key: String?,
) : ProposalItem
