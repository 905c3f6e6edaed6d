/*
 * Draws a 48dp square design-system card that shows a bounded ripple in the theme's ripple color
 * when tapped and passes each tap to the caller's onClick.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.ViaDesignSystemTheme

@Composable
fun qrCodeButton(
    onClick: () -> Unit
) {
    // Remembering the interaction source keeps one instance across recompositions, so a press or
    // ripple in progress is not lost when the button redraws.
    val qrCodeBtnInteractionSource = remember {
        MutableInteractionSource()
    }
    // Because size comes before clickable, the touch area and the ripple are both the 48dp square.
    PlexCard(
        modifier = Modifier
            .size(48.dp)
            .clickable(
                interactionSource = qrCodeBtnInteractionSource,
                indication = ripple(
                    bounded = true,
                    color = ViaDesignSystemTheme.colors.rippleColor()
                ),
                onClick = { onClick() }
            )
    ) {
    }

}
