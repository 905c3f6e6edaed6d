/*
 * Section kinds, each with a title string resource. SectionedProposalMapper builds its sections in
 * this declaration order and calls getString only when a title is present.
 */
package via.rider.features.proposal.model

import androidx.annotation.StringRes
import ridewithvia.mts.maricopamet.R

enum class SectionType(
    @StringRes val title: Int? = null,
) {
    MicroTransit(R.string.micro_transit_section_title),
    InterModal(R.string.intermodal_section_title),
    ThirdParty(R.string.externalProvidersProposalsSectionTitle),
    BookableFR(R.string.bookable_fr_section_title),
    PublicTransportation(R.string.public_transportation_section_title),
}
