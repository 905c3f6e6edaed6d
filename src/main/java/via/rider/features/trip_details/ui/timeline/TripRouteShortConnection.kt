/*
 * Renders a short-connection row in the trip timeline: a badge icon, then a label whose text is
 * the given title or a default string resource. The label is also given a warning drawable and a
 * reference to showShortConnectionDialog. That function logs a click analytics event and then
 * shows a dialog whose title and body are read from application resources.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.proposal.analytics.ShortConnectionLabelClickEvent
import via.rider.features.trip_details.ui.TripLegLabel
import via.rider.features.trip_details.ui.showLegDialog

@Composable
fun TripRouteShortConnection(title: String? = null) {
    val theme = ViaDesignSystemTheme

    Column(
        modifier = Modifier
    ) {
        Row(
            modifier = Modifier.padding(
                vertical = theme.dimensions.rowVerticalPadding
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PlexIconFromResource(
                resourceId = R.drawable.ic_short_connection_badge,
                modifier = Modifier.padding(
                    start = theme.dimensions.iconStartPadding,
                    end = theme.dimensions.iconEndPadding
                ),
            )

            // A null title falls back to the localized default, but an empty string is kept as
            // given.
            val text = title ?: stringResource(R.string.short_connection)
            TripLegLabel(
                text,
                color = theme.colors.labelColor,
                R.drawable.ic_plex_warning,
                ::showShortConnectionDialog
            )
        }
    }
}

/**
 * Public wrapper whose function reference the label receives. All the work happens in the private
 * opener.
 */
fun showShortConnectionDialog() {
    openShortConnectionDialog()
}

private fun openShortConnectionDialog() {
    // The event is tracked before the strings are loaded and the dialog is shown, so each open
    // records one event.
    ShortConnectionLabelClickEvent().track()
    // Strings are read through the application instance because this runs from a click callback
    // outside composition, where stringResource is unavailable.
    val title =
        ViaRiderApplication.getInstance().getString(R.string.short_connection_dialog_title)
    val body =
        ViaRiderApplication.getInstance().getString(R.string.short_connection_dialog_body)
    showLegDialog(title, body)
}
