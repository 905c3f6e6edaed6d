/*
 * Draws a rounded banner row for the trip details footer: an optional tinted icon followed by the
 * banner text, both vertically centered. The icon name in BannerUIModel is mapped to a drawable
 * through BannerIcon.findByName. Colors, padding and text style all come from
 * ViaDesignSystemTheme.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.trip_details.model.BannerIcon
import via.rider.features.trip_details.model.BannerUIModel

@Composable
fun TripDetailsFooterBanner(model: BannerUIModel) {
    // Clipping comes before background so the fill takes the 16 dp rounded corners. Padding comes
    // after background so the inset lies inside the colored area rather than around it.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(ViaDesignSystemTheme.colors.bannerBackground())
            .padding(ViaDesignSystemTheme.dimensions.contentPadding()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn only when the model names one and BannerIcon.findByName resolves it; an
        // unknown value is dropped silently and the text still shows, starting flush left.
        model.icon?.let { icon ->
            BannerIcon.findByName(icon)?.let { resolvedIcon ->
                Icon(
                    modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.iconEndPadding()),
                    painter = painterResource(resolvedIcon.resource),
                    contentDescription = null,
                    tint = ViaDesignSystemTheme.colors.bannerIconTint()
                )
            }
        }
        // The icon has a null contentDescription, so screen readers skip it and announce only this
        // text.
        Text(
            text = model.text,
            style = ViaDesignSystemTheme.labels.bannerText()
        )
    }
}
