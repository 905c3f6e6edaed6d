/*
 * Draws a rounded chip that pairs a pickup label with a destination label. A left column stacks an
 * up-arrow icon, a dashed connector and a destination icon. A right column stacks the two texts
 * with a divider between them. All colors, paddings and text styles come from
 * ViaDesignSystemTheme.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexRoundBox

import ridewithvia.mts.maricopamet.R

@Composable
fun LineDashed( ) {
    //dash intervals: a dash of `width` followed by a gap of `height`
    val width = 1.0f
    val height = 25f

    // The phase equals the dash length, so the pattern starts at the gap. With a 26 px period, the
    // first dash falls 25 px along the line.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(width, height), width)
    val color = ViaDesignSystemTheme.colors.routeLine()
    // No width is set, so the line runs down x = 0 for the full canvas height (36 dp). The 7 px
    // round cap turns each 1 px dash into a dot.
    Canvas(modifier = Modifier
        .padding(vertical = ViaDesignSystemTheme.dimensions.lineSpacing())
        .height(36.dp),
        onDraw = {
            drawLine(color = color,
                start = Offset(0f, 0f),
                end = Offset(0f, size.height),
                strokeWidth = 7f,
                cap = StrokeCap.Round,
                pathEffect = pathEffect
            )
        })
}


@Composable
fun PickupDestinationChip(
    modifier: Modifier = Modifier,
    pickup: String,
    destination:String) {
    PlexRoundBox(){
        // The caller's modifier goes on this Row, inside PlexRoundBox, so it pads the content
        // rather than the box itself.
        Row(modifier= modifier
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                vertical = ViaDesignSystemTheme.dimensions.verticalPadding()
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The icons are centered horizontally so the dotted connector lines up under the arrow
            // and above the destination icon.
            Column(horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_full_arrow_up), contentDescription = null,
                    tint = ViaDesignSystemTheme.colors.content()
                )
                LineDashed()
                Icon(
                    painter = painterResource(R.drawable.ic_destination), contentDescription = null,
                    tint = ViaDesignSystemTheme.colors.content()
                )

            }
            // The horizontal padding keeps the labels apart from the icon column.
            Column(
                modifier = Modifier.padding(
                    horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The chip label style is copied with the theme content color, so the text matches
                // the icon tint.
                Text(text = pickup,
                    modifier = Modifier.padding(),
                    style = ViaDesignSystemTheme.labels.chipLabel().copy(color = ViaDesignSystemTheme.colors.content()))
                PlexDivider(modifier = Modifier
                    .padding(vertical = ViaDesignSystemTheme.dimensions.verticalPadding())
                )
                Text(text = destination,
                    modifier = Modifier.padding(),
                    style = ViaDesignSystemTheme.labels.chipLabel().copy(color = ViaDesignSystemTheme.colors.content()))

            }
        }

    }

}
