/*
 * Value form of ProposalListSection; equal type and title give equal instances.
 */
package via.rider.features.proposal.model

data class ProposalListSectionUIModel(
    override val type: SectionType,
    override val title: String?,
) : ProposalListSection
