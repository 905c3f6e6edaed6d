/*
 * Repositions the map's Google logo each time the four sub-services button flags change. When
 * sub-services are expanded, the bottom margin comes from CustomMapView.computeBottomPadding with
 * the other three flags; otherwise it is reset to 0. Whenever the logo is found, its start margin
 * is set to the spacer_16 dimension, truncated to whole pixels. If no view carries the tag, only a
 * warning is logged.
 */
package via.rider.components.components

import android.view.View
import android.widget.RelativeLayout
import ridewithvia.mts.maricopamet.R

internal class CustomMapViewObserveSubServicesButtonStateClosure1x3(private val customMapView: CustomMapView) :
    suspend (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override suspend fun invoke(
        isSubServicesExpanded: Boolean,
        isMapButtonVisible: Boolean,
        isToolbarElevationVisible: Boolean,
        isDrawerStatic: Boolean,
    ) {
        // The Google logo is found by its GoogleWatermark tag.
        CustomMapView.logger.debug("SubServicesButtonState changed")
        val view = customMapView.mapView
            ?.findViewWithTag<View>("GoogleWatermark")
        if (view != null) {
            val logoStartMargin = if (isSubServicesExpanded) {
                customMapView.computeBottomPadding(
                    isMapButtonVisible,
                    isToolbarElevationVisible,
                    isDrawerStatic,
                )
            } else {
                0
            }
            CustomMapView.logger.debug("Modifying GoogleLogo bottomMargin: $logoStartMargin")
            // The cast assumes the logo sits in a RelativeLayout; any other params type throws
            // ClassCastException.
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            val centerStartMargin =
                customMapView.resources.getDimension(R.dimen.spacer_16).toInt()
            layoutParams.apply {
                bottomMargin = logoStartMargin
                marginStart = centerStartMargin
            }
            // Assigning layoutParams back is what makes the view apply the new margins.
            view.layoutParams = layoutParams
        } else {
            CustomMapView.logger.warning("GoogleLogo not found")
        }
    }
}
