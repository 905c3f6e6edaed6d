/*
 * Draws a sub-service icon. It shows a remote image when the model supplies an icon URI, and
 * otherwise a fixed, theme-tinted drawable from resources.
 */
package via.rider.features.subservices

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.atom.PlexIconFromUrl
import ridewithvia.mts.maricopamet.R
import via.rider.features.subservices.models.SubServiceModel

@Composable
fun SubServiceIcon(modifier: Modifier = Modifier, model: SubServiceModel) {
    val iconDetails = model.getSubServiceIconDetails()
    val iconUrl = iconDetails.iconUri
    // Large icons get 40.dp and others get 24.dp. For example, isLargeIcon true gives
    // modifier.size(40.dp).
    val iconSize = if (iconDetails.isLargeIcon) 40.dp else 24.dp
    if (iconUrl != null) {
        PlexIconFromUrl(iconUrl, modifier.size(iconSize), null, contentScale = ContentScale.Fit)
    } else {
        // The fallback gets the caller's modifier unchanged, so iconSize is not applied to this
        // branch.
        PlexIconFromResource(
            R.drawable.ic_partner_proposal_square_main,
            modifier,
            tint = ViaDesignSystemTheme.colors.iconTint,
            null
        )
    }
}
