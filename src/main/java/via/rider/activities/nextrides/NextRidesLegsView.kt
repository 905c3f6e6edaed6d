/*
 * A LinearLayout that inflates its leg layout into itself, then on each setLegs call rebuilds one
 * LegPreviewView per leg marked shouldShow, using the configurations from
 * LegPreviewWidthCalculator. setLegs removes all children first, so repeated calls replace rather
 * than append. While binding, it also builds one talkback string from each leg's description,
 * inserting the between-legs label wherever an arrow is drawn.
 */
package via.rider.activities.nextrides

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.recurring.LegPreview

class NextRidesLegsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.prescheduled_ride_item_legs, this, true)
    }

    private fun getBetweenTripLegsAccessibilityLabel() = resources.getString(R.string.talkback_between_trip_legs_preview)

    fun setLegs(legsPreviews: List<LegPreview>, maxWidth: Int) {
        removeAllViews()
        val builder = StringBuilder()

        LegPreviewWidthCalculator.layoutLegs(legsPreviews, maxWidth, context)
            .filter { it.shouldShow }
            .forEachIndexed { index, legPreviewConfiguration ->
                val legPreviewItem = LegPreviewView(context)
                val leg = legPreviewConfiguration.legPreview
                // The first visible leg never gets an arrow, whatever its configuration says.
                val showArrow = if (index == 0) false else legPreviewConfiguration.shouldShowArrow
                legPreviewItem.bindLeg(leg, showArrow, legPreviewConfiguration.shouldShowBadge)

                if (showArrow) {
                    builder.append(getBetweenTripLegsAccessibilityLabel())
                }
                builder.append(legPreviewItem.getTalkbackDescription(leg))

                addView(legPreviewItem)
            }

        // The whole row is read as one description, built in display order.
        contentDescription = builder.toString()
    }
}
