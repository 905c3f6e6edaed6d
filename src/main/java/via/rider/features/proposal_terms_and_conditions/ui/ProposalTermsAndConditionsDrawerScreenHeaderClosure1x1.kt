/*
 * Draws the drawer header's close icon as a clickable image, padded by the theme's horizontal and
 * vertical padding. A tap runs the screen's onBack callback through a remembered click lambda. The
 * interaction source and ripple together give the tap feedback.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.pelvevan.design_system.DesignSystemTheme
import ridewithvia.mts.maricopamet.R

internal class ProposalTermsAndConditionsDrawerScreenHeaderClosure1x1(
    private val screen: ProposalTermsAndConditionsDrawerScreen,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val close: Painter = painterResource(id = R.drawable.ic_plex_system_close)
        val modifier: Modifier = Modifier.padding(
            horizontal = DesignSystemTheme.dimensions.horizontalPadding,
            vertical = DesignSystemTheme.dimensions.verticalPadding
        )
        // Remembered so the same source survives recomposition and the ripple keeps tracking
        // presses that are already in progress.
        val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
        // Unbounded, so the ripple can spread past the icon's own bounds instead of being clipped
        // to them.
        val indication: IndicationNodeFactory = ripple(bounded = false)
        // Keyed on screen, so the lambda is rebuilt only when a different screen instance arrives.
        val onClose: () -> Unit = remember(screen) {
            {
                // onBack is read at click time, so the screen's current callback is the one that
                // runs.
                screen.onBack.invoke()
            }
        }
        Image(
            painter = close,
            contentDescription = "",
            modifier = modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClose
            )
        )
    }
}
