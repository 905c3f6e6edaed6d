/*
 * Shows a full-width informational label: an info icon followed by the given text, vertically
 * centred in a row, on a rounded background from the design-system theme.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme

import ridewithvia.mts.maricopamet.R

@Composable
fun DisclaimerLabel(
    modifier: Modifier = Modifier,
    disclaimerLabel: String,
) {
    // Modifier order matters here. Width is filled before the background, and the background is
    // applied before the padding, so it covers the padded area. labelSpacing serves as both the
    // corner radius and the padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = ViaDesignSystemTheme.colors.labelBackground(),
                shape = RoundedCornerShape(ViaDesignSystemTheme.dimensions.labelSpacing())
            )
            .padding(
                vertical = ViaDesignSystemTheme.dimensions.labelSpacing(),
                horizontal = ViaDesignSystemTheme.dimensions.labelSpacing()
            )
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with no content description. It is fixed at 16dp high and spaced
        // from the text by labelSpacing.
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier
                .padding(end = ViaDesignSystemTheme.dimensions.labelSpacing())
                .height(16.dp),
            tint = ViaDesignSystemTheme.colors.labelContent()
        )

        // The icon tint and the text colour both use labelContent, so they always match.
        Text(
            text = disclaimerLabel,
            color = ViaDesignSystemTheme.colors.labelContent(),
            style = ViaDesignSystemTheme.labels.disclaimer()
        )
    }
}
