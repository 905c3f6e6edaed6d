/*
 * Provides two vertical timeline connectors: a 3dp-wide box filled by DottedVerticalShape and a
 * 2dp-wide solid box. The caller's modifier sets their height.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TimelineVerticalDashedLine(
    modifier: Modifier,
    color: Color,
    radius: Float = 3f
) {
    Box(
        modifier = modifier
            .width(3.dp)
            .background(
                color,
                DottedVerticalShape(step = 6.dp, radius = radius)
            )
    )
}

@Composable
fun TimelineVerticalLine(modifier: Modifier, color: Color) {
    Box(
        modifier = modifier
            .width(2f.dp)
            .background(color)
    )
}
