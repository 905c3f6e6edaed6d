/*
 * Draws a count inside a round badge. When isDisabled is true, theme disabled colors replace the
 * caller's background and text colors; otherwise the given or default theme colors apply.
 */
package via.rider.features.passengers_and_luggage.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelvevan.design_system.ViaDesignSystemTheme

@Composable
fun Counter(
    count: Int,
    isDisabled: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color = ViaDesignSystemTheme.colors.counterBackground,
    positiveCountTextColor: Color = ViaDesignSystemTheme.colors.counterText,
) {
    // A corner radius equal to the full side length turns the square badge into a circle. The
    // fixed size is chained after the caller's modifier.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(ViaDesignSystemTheme.dimensions.counterSize)
            .background(
                shape = RoundedCornerShape(ViaDesignSystemTheme.dimensions.counterSize),
                color = if (isDisabled) {
                    ViaDesignSystemTheme.colors.disabledBackground
                } else {
                    backgroundColor
                }
            )
    ) {
        // Shows the number as it is: nothing clamps it, so 0 renders "0" and -1 renders "-1".
        Text(
            text = count.toString(),
            style = ViaDesignSystemTheme.labels.counterLabel,
            color = if (isDisabled) {
                // The disabled text color wins whatever the count is.
                ViaDesignSystemTheme.colors.disabledText
            } else {
                positiveCountTextColor
            },
        )
    }
}
