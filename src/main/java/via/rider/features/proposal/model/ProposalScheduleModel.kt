/*
 * Holds display state for a proposal scheduling control: a drawable icon, label text and selection
 * flags.
 */
package via.rider.features.proposal.model

import androidx.annotation.DrawableRes

data class ProposalScheduleModel(
    @param:DrawableRes val iconDrawableResource: Int,
    val text: String,
    val isSchedulingEnabled: Boolean,
    val isScheduledForNow: Boolean,
    val isSelected: Boolean,
    val proposalButtonSecondaryText: String? = null,
)
