/*
 * Renders a fixed success toast as a rounded, theme-colored bar of check icon and localized
 * message, followed by blank vertical space. A column stacks the 48dp bar row and a trailing
 * spacer. Every color, spacing and text style is read from ViaDesignSystemTheme, and the view
 * holds no state.
 */
package via.rider.features.edit_ride_in_wfr.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R

/**
 * The only input is the modifier; the message text comes from a string resource, so nothing can be
 * passed in to vary it.
 */
@Composable
fun EditRideSuccessView(
    modifier: Modifier = Modifier, 
) {

    // Fills the available width but takes only the height of the bar plus the trailing spacer.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row starts from a fresh Modifier; the caller's modifier applies to the column only
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(
                    horizontal = ViaDesignSystemTheme.dimensions.contentPadding(),
                    vertical = 0.dp,
                )
                .background(
                    color = ViaDesignSystemTheme.colors.toastBackground(),
                    shape = RoundedCornerShape(ViaDesignSystemTheme.dimensions.smallSpacing()),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because padding is applied before background, the bar is already inset by
            // contentPadding on each side; this spacer adds a second contentPadding gap inside the
            // rounded bar, before the icon.
            Spacer(
                modifier = Modifier.size(ViaDesignSystemTheme.dimensions.contentPadding())
            )
            Icon(
                imageVector = Icons.Default.CheckCircle,
                tint = ViaDesignSystemTheme.colors.toastIcon(),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
            )
            // Gap between icon and message is smallSpacing, the same value used for the bar's
            // corner radius.
            Spacer(
                modifier = Modifier.size(ViaDesignSystemTheme.dimensions.smallSpacing())
            )
            // The toast label style is copied with only its color replaced, so font and size stay
            // the theme's.
            Text(
                text = stringResource(R.string.acceptedRideSuccessChangePassengersCountToastMessage),
                style = ViaDesignSystemTheme.labels.toastLabel().copy(
                    color = ViaDesignSystemTheme.colors.toastText()
                )
            )
        }
        // Has no width modifier, so it only adds sectionSpacing of height below the bar.
        Spacer(
            modifier = Modifier
                .height(ViaDesignSystemTheme.dimensions.sectionSpacing())
                .background(
                    color = Color.Transparent
                )
        )
    }
}
