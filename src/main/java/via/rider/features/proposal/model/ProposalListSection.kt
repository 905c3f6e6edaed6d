/*
 * Describes a proposal list section by optional title and SectionType.
 */
package via.rider.features.proposal.model

interface ProposalListSection {
    val title: String?
    val type: SectionType
}
