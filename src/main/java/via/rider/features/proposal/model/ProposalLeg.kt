package via.rider.features.proposal.model

import androidx.annotation.StringRes
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultiLegType

/**
 * One leg of a proposal card's route preview: its kind, the minutes it takes (0 when unknown),
 * whether it is a short transfer, the lines that serve it and, for third-party legs, the
 * provider's icon URL and name.
 */
data class ProposalLeg(
    val type: MultiLegType,
    val durationMinutes: Int,
    val shortTransfer: Boolean = false,
    val lines: List<ProposalLegLine.LegLineEntry> = emptyList(),
    val icon: String? = null,
    val name: String? = null,
) {
    /**
     * The spoken description of this leg's kind; it takes one argument, the line name or the
     * duration.
     */
    @get:StringRes
    val contentDescription: Int
        get() =
            when (type) {
                MultiLegType.WALKING -> R.string.talkback_walking_leg_preview
                MultiLegType.BUS -> R.string.talkback_bus_leg
                MultiLegType.TRAM -> R.string.talkback_tram_leg
                MultiLegType.SUBWAY -> R.string.talkback_subway_leg
                MultiLegType.TRAIN,
                MultiLegType.LONG_DISTANCE_TRAIN,
                MultiLegType.HIGH_SPEED_TRAIN,
                MultiLegType.COMMUTER_TRAIN -> R.string.talkback_train_leg
                else -> R.string.talkback_public_transportation_leg_preview
            }
}
