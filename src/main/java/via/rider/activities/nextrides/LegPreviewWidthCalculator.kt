/*
 * Chooses which leg previews to show, and with which flags, so that their total width fits
 * maxWidth. layoutLegs wraps each leg in a LegPreviewConfiguration and runs the list through the
 * shared rules in order. After each rule it applies, it re-measures every leg by binding a
 * throwaway LegPreviewView and measuring it unconstrained. If the legs are still too wide,
 * trailing legs are replaced by an ellipsis leg.
 */
package via.rider.activities.nextrides

import android.content.Context
import android.view.View

import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.ride.recurring.LegPreview
import via.rider.infra.logging.ViaLogger

class LegPreviewWidthCalculator {

    companion object {

        private val logger = ViaLogger.getLogger(LegPreviewWidthCalculator::class.java)

        /**
         * layoutLegs applies these in list order, and each output feeds the next rule, so
         * reordering them changes the result.
         */
        val rules = listOf(
            LegNameLengthTransformer(),
            ZeroLengthWalkTransformer(),
            WalkingEndpointsTransformer(),
            NoIconLegTransformer(),
            ClearedLegsTransformer()
        )

        /**
         * Hidden legs count as zero. Each visible leg inflates a new view per call, bound with the
         * configuration's flags.
         */
        private fun measureLegWidth(
            legPreviewConfiguration: LegPreviewConfiguration,
            context: Context
        ): Int {
            val width = if (legPreviewConfiguration.shouldShow) {
                val view = LegPreviewView(context)
                view.bindLeg(
                    legPreviewConfiguration.legPreview, legPreviewConfiguration.shouldShowArrow,
                    legPreviewConfiguration.shouldShowBadge
                )
                measureWidth(view)
            } else {
                0
            }
            logger.debug("width: $width type: ${legPreviewConfiguration.legPreview.type}")
            return width
        }


        /**
         * UNSPECIFIED on both axes gives the view's natural content width, with no limit from a
         * parent.
         */
        private fun measureWidth(view: View): Int {
            view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            return view.measuredWidth
        }

        fun layoutLegs(
            legsPreviews: List<LegPreview>,
            maxWidth: Int,
            context: Context
        ): List<LegPreviewConfiguration> {
            val time = System.currentTimeMillis()
            var layoutedLegs = legsPreviews.mapIndexed { index, legPreview ->
                LegPreviewConfiguration(legPreview, shouldShowArrow = index > 0)
            }.toMutableList()

            logger.debug("maxWidth: $maxWidth")
            // Starts at Integer.MAX_VALUE, so the first rule runs unless maxWidth is
            // Integer.MAX_VALUE itself.
            var calculatedWidth = Integer.MAX_VALUE
            // A rule runs only while the legs are still too wide, or when it reports that
            // filtering is enabled.
            rules.forEach { rule ->
                if (calculatedWidth > maxWidth || rule.isFilteringEnabled()) {
                    layoutedLegs = rule.transform(layoutedLegs).toMutableList()
                    calculatedWidth = layoutedLegs.map { measureLegWidth(it, context) }.sum()

                    logger.debug("calculatedWidth: $calculatedWidth rule: ${rule::class.java.simpleName}")
                }
            }

            // Hidden legs are dropped first. Then the last leg is removed and the new last one
            // becomes an ellipsis, re-measured each time. For example, A, B, C, D goes to A, B,
            // ellipsis, then to A, ellipsis, and it stops at one leg even if that leg still
            // overflows.
            if (calculatedWidth > maxWidth) {
                val ellipsizeLegPreview = LegPreview(MultiLegType.ELLIPSIZE.type)
                layoutedLegs = layoutedLegs.filter { it.shouldShow }.toMutableList()
                while (calculatedWidth > maxWidth && layoutedLegs.size > 1) {
                    layoutedLegs.removeLast()
                    layoutedLegs[layoutedLegs.size - 1] = layoutedLegs.last().copy(
                        legPreview = ellipsizeLegPreview,
                        shouldShow = true,
                        shouldShowBadge = false,
                        shouldShowArrow = true
                    )
                    calculatedWidth = layoutedLegs.map { measureLegWidth(it, context) }.sum()
                    logger.debug("adding 3 dots calculatedWidth: $calculatedWidth")
                }
            }

            val duration = System.currentTimeMillis() - time
            logger.debug("finished: calculatedWidth: $calculatedWidth, maxWidth: $maxWidth, took $duration millis")
            return layoutedLegs

        }

    }

}
