/*
 * Turns a trip proposal's legs and labels into spoken descriptions for screen readers. Each
 * description is built up in a mutable string holder. Helpers add to it, skip null pieces and put
 * no separator before the first piece. Both public functions resolve text with stringResource, so
 * they must be called from composition.
 */
package via.rider.features.proposal.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlin.jvm.internal.Ref
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultiLegType
import via.rider.features.proposal.model.LegLabel
import via.rider.features.proposal.model.ProposalLeg
import via.rider.infra.utils.AccessibilityUtils

internal object ProposalSemantics {

    /**
     * Only a null next is skipped; an empty next still adds the separator. Example: ("", "Bus 5")
     * gives "Bus 5", then ("Bus 5", "12 min") gives "Bus 5 12 min".
     */
    private fun joinNonEmpty(current: String, next: String?, separator: String): String {
        if (next == null) return current
        return if (current.isEmpty()) next else current + separator + next
    }

    /**
     * Pieces within one leg are joined by a single space.
     */
    private fun appendSegment(acc: Ref.ObjectRef<String>, segment: String?) {
        acc.element = joinNonEmpty(acc.element, segment, " ")
    }

    /**
     * Labels are joined by a comma and a space.
     */
    private fun appendLabel(acc: Ref.ObjectRef<String>, label: String?) {
        acc.element = joinNonEmpty(acc.element, label, ", ")
    }

    /**
     * Returns null only when legs is null; an empty list gives an empty string. Each leg becomes
     * one string, and the leg strings are joined with ", ".
     */
    @Composable
    fun createLegsSemantics(
        legs: List<ProposalLeg>?,
        isHighwayRequested: Boolean,
        isPrivateRequested: Boolean,
        isExpressRequested: Boolean
    ): String? {

        val legsSemantics = legs?.map { leg ->

            val acc = Ref.ObjectRef<String>()
            acc.element = ""

            if (leg.type == MultiLegType.VIA) {
                // The first true flag wins, so highway outranks private, which outranks express;
                // with no flag set the service type is left out.
                val serviceType = when {
                    isHighwayRequested -> stringResource(R.string.highway_ride)
                    isPrivateRequested -> stringResource(R.string.private_ride)
                    isExpressRequested -> stringResource(R.string.express_ride)
                    else -> null
                }
                appendSegment(acc, serviceType)

                val appName = stringResource(via.rider.infra.R.string.app_name)
                val viaPreview = stringResource(R.string.talkback_via_leg_preview, appName)
                appendSegment(acc, viaPreview)

            } else {

                // Each line name is formatted with the leg's own contentDescription resource;
                // lines without a name add nothing.
                leg.lines.forEach { line ->

                    val lineSemantics = line.name?.let { text ->
                        stringResource(leg.contentDescription, text)
                    }

                    appendSegment(acc, lineSemantics)
                }
            }

            // With a screen reader on, a zero-duration walking leg still gets a generic walking description.
            val fixWalkZeroDuration =
                AccessibilityUtils.isVoiceOverEnabled() &&
                        leg.type == MultiLegType.WALKING &&
                        leg.durationMinutes == 0

            // A zero-duration leg gets no duration text unless it is the walking case above, where
            // the generic walking text takes the place of the minutes.
            if (leg.durationMinutes != 0 || fixWalkZeroDuration) {
                val durationSemantics =
                    if (fixWalkZeroDuration) {
                        stringResource(R.string.talkback_general_walking_leg_preview)
                    } else {
                        stringResource(
                            leg.contentDescription,
                            leg.durationMinutes.toString()
                        )
                    }
                appendSegment(acc, durationSemantics)
            }

            acc.element
        }

        return legsSemantics?.joinToString(", ")
    }

    @Composable
    fun createLabelsSemantics(labels: Set<LegLabel>): String {

        val completeSemanticsRef = Ref.ObjectRef<String>()
        completeSemanticsRef.element = ""

        // Labels are read in the set's iteration order; an empty set returns an empty string.
        for (label in labels) {
            val labelText = when (label) {
                LegLabel.SHORT_CONNECTION ->
                    stringResource(R.string.short_connection)

                LegLabel.HIGH_DEMAND ->
                    stringResource(R.string.high_demand_proposals_list)
            }

            appendLabel(completeSemanticsRef, labelText)
        }

        return completeSemanticsRef.element
    }
}
