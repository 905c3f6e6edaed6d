/*
 * Mirrors CircleCloseButton: a 32 dp clipped circle with the same faint dark fill and a 16 dp
 * options icon, read out by accessibility services with the options-button string.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ridewithvia.mts.maricopamet.R

/**
 * Round options button of the drawer headers, the same circle as [CircleCloseButton].
 */
@Composable
fun CircleOptionsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Clipping before background keeps the fill round; with the order reversed the fill would be a
    // square behind the icon.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color(0x14000000)),
    ) {
        // The icon is 16 dp and IconButton centres it inside the 32 dp circle.
        Icon(
            painter = painterResource(R.drawable.ic_options),
            contentDescription = stringResource(R.string.featc_button_options),
            modifier = Modifier.size(16.dp),
        )
    }
}
