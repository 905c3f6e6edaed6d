/*
 * Builds the view for one leg of a ride preview, and its spoken accessibility text. The view
 * inflates its layout into itself once, when it is constructed. bindLeg then sets the arrow, type
 * icon, duration and badge from a LegPreview and the caller's flags, and passes badge drawing to
 * MultiLegRouteHelper. getTalkbackDescription does not depend on binding: it builds a label from
 * the leg type plus the line, service or duration fields.
 */
package via.rider.activities.nextrides

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import ridewithvia.mts.maricopamet.R

import via.rider.activities.multileg.MultiLegRouteHelper
import via.rider.activities.multileg.MultiLegType
import via.rider.databinding.PrescheduledRideLegBinding
import via.rider.frontend.entity.ride.recurring.LegPreview

/**
 * Renders a single leg preview: type icon, duration, route badge and arrow.
 */
class LegPreviewView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the orientation
     * is set before the binding below inflates its children into this layout.
     */
    init {
        orientation = HORIZONTAL
    }

    private val binding = PrescheduledRideLegBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    /**
     * Returns only the type label when lineName is null or empty. Otherwise it fills both the type
     * label and the line name into talkback_public_transportation_leg_preview.
     */
    private fun buildLegDescription(legPreview: LegPreview, legTypeResId: Int): String {
        val legTypeName = resources.getString(legTypeResId)
        return if (legPreview.lineName.isNullOrEmpty()) {
            legTypeName
        } else {
            resources.getString(
                R.string.talkback_public_transportation_leg_preview,
                legTypeName,
                legPreview.lineName
            )
        }
    }

    /**
     * All four train variants share one label. Walking reads out the duration, with no line name.
     * Via legs say their serviceName, or the app name when that is null or empty. Any unmatched
     * type yields an empty string.
     */
    fun getTalkbackDescription(legPreview: LegPreview): String {
        return when (legPreview.type) {
            MultiLegType.BUS.type -> {
                buildLegDescription(legPreview, R.string.talkback_bus_leg)
            }

            MultiLegType.TRAIN.type,
            MultiLegType.COMMUTER_TRAIN.type,
            MultiLegType.HIGH_SPEED_TRAIN.type,
            MultiLegType.LONG_DISTANCE_TRAIN.type -> {
                buildLegDescription(legPreview, R.string.talkback_train_leg)
            }

            MultiLegType.TRAM.type -> {
                buildLegDescription(legPreview, R.string.talkback_tram_leg)
            }

            // Subway legs use their own spoken label.
            MultiLegType.SUBWAY.type -> {
                buildLegDescription(legPreview, R.string.talkback_subway_leg)
            }

            MultiLegType.WALKING.type -> {
                resources.getString(R.string.talkback_walking_leg_preview, legPreview.duration)
            }

            MultiLegType.VIA.type -> {
                val name = legPreview.serviceName.takeIf { !it.isNullOrEmpty() }
                    ?: resources.getString(via.rider.infra.R.string.app_name)
                resources.getString(R.string.talkback_via_leg_preview, name)
            }

            else -> ""
        }
    }

    /**
     * Duration is shown only when it is non-null and above zero, so a null or 0 duration hides the
     * duration view.
     */
    fun bindLeg(legPreview: LegPreview, shouldShowArrow: Boolean, showBadge: Boolean) {
        binding.legRightArrow.visibility = if (shouldShowArrow) View.VISIBLE else View.GONE

        val legTypeIcon = binding.legTypeIcon
        legTypeIcon.setImageResource(MultiLegRouteHelper.getLegIconResource(legPreview.type))

        val hasDuration = (legPreview.duration ?: 0) > 0
        binding.legDuration.isVisible = hasDuration
        if (hasDuration) {
            binding.legDuration.text = legPreview.duration.toString()
            binding.legDuration.isVisible = true
        }

        if (!showBadge)  {
            binding.routeLineBadge.isGone = true
            binding.routeLineImage.isGone = true
        } else {
            val logoUrl: String?
            val badgeText: String?
            val isVia: Boolean
            // Via legs take their logo and badge text from the service fields; all other legs take
            // them from the transit line fields.
            if (legPreview.isViaType()) {
                logoUrl = legPreview.serviceIconUrl
                badgeText = legPreview.serviceName
                isVia = true
            } else {
                logoUrl = legPreview.lineIconUrl
                badgeText = legPreview.lineName
                isVia = false
            }

            val hasLogo = !logoUrl.isNullOrEmpty()
            val hasText = !badgeText.isNullOrEmpty()

            // With neither a logo URL nor badge text there is nothing to draw, so both badge views
            // are hidden.
            if (!hasLogo && !hasText) {
                binding.routeLineBadge.isGone = true
                binding.routeLineImage.isGone = true
            } else {
                val backgroundColor: Int
                val isImageBackground: Boolean

                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                // With no lineColor, colorPrimary is used, and the image-background flag is set
                // only for Via legs. For example, a bus leg with lineName "12" and no lineColor
                // gets colorPrimary with isImageBackground false.
                if (!legPreview.lineColor.isNullOrEmpty()) {
                    backgroundColor = Color.parseColor(legPreview.lineColor)
                    isImageBackground = true
                } else {
                    backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)
                    isImageBackground = isVia
                }

                MultiLegRouteHelper.bindRouteLegView(
                    binding.routeLineImage,
                    binding.routeLineBadge,
                    backgroundColor,
                    isImageBackground,
                    logoUrl,
                    badgeText
                )
            }
        }
    }
}
