/*
 * Renders the trip details footer: a column on the footer background that shows an optional
 * call-to-action button and then an optional banner, each only when the TripRouteUIModel carries
 * it. The loading, enabled and timer settings come from the caller and are handed straight to
 * PlexCtaButton. A tap is reported back through onClick with the same button model that was drawn.
 * The banner itself is drawn by TripDetailsFooterBanner.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import via.rider.features.trip_details.model.TripDetailsButtonUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.util.ResourceIdUtils

@Composable
fun TripDetailsFooter(
    model: TripRouteUIModel,
    shouldShowTimer: State<Boolean>,
    isLoading: Boolean,
    isEnabled: Boolean,
    timerAnimationTime: Int,
    timerProgressStartValue: Float = 1f,
    onClick: (TripDetailsButtonUIModel) -> Unit) {
    Column(
        modifier = Modifier
            .background(ViaDesignSystemTheme.colors.footerBackground())
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.contentPadding(),
                vertical = ViaDesignSystemTheme.dimensions.contentPaddingVertical()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no ctaButton the column holds only the banner, or nothing if footerBanner is also
        // null. The test tag is exposed as a resource id, so UI tests find the button by
        // "bookRideButtonId" for every button type.
        model.ctaButton?.let { ctaButton ->
            val modifier =
                Modifier
                    .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                    .testTag(ResourceIdUtils.getResourceId("bookRideButtonId"))
            // A null buttonText becomes an empty label. Only the exact type string "CANCEL_RIDE"
            // gets destructive colors, and any other value gets primary colors. shouldShowTimer is
            // passed on as the State object rather than its value, so this function never reads
            // it.
            PlexCtaButton(
                text = ctaButton.buttonText ?: "",
                secondaryText = ctaButton.secondaryText,
                contentPadding = PaddingValues(
                    horizontal = ViaDesignSystemTheme.dimensions.buttonMarginHorizontal(),
                    vertical = ViaDesignSystemTheme.dimensions.buttonMarginVertical()
                ),
                modifier = modifier,
                colors = when (ctaButton.type) {
                    "CANCEL_RIDE" -> CtaButtonDefaults.destructiveButtonColors()
                    else -> CtaButtonDefaults.primaryButtonColors()
                },
                enabled = isEnabled,
                loading = isLoading,
                onClick = { onClick(ctaButton) },
                shouldShowTimer = shouldShowTimer,
                timerAnimationTime = timerAnimationTime,
                timerProgressStartValue = timerProgressStartValue
            )
        }
        model.footerBanner?.let {
            TripDetailsFooterBanner(it)
        }
    }
}
