/*
 * A reusable function object that turns any modifier into a clickable one with an unbounded
 * ripple. It uses the caller's interaction source, so the caller can observe press state, and
 * every click calls onBackClick.
 */
package via.rider.features.edit_ride_in_wfr.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier

internal class ConfirmPriceChangeHeaderBackClickable(
    private val interactionSource: MutableInteractionSource,
    private val onBackClick: () -> Unit
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = false),
            onClick = { onBackClick() }
        )
    }
}
