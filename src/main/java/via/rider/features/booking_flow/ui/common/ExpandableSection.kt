/*
 * Renders a header with a body below it that animates in and out. Whether the body shows is
 * decided by the caller through isExpanded, and a tap on the header only reports the request
 * through onClickExpandToggle.
 */
package via.rider.features.booking_flow.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.extension.conditional

/**
 * Holds no expansion state, so taps change nothing on screen unless the caller flips isExpanded in
 * onClickExpandToggle.
 */
@Composable
fun ExpandableSection(
    modifier: Modifier = Modifier,
    isExpanded: Boolean,
    onClickExpandToggle: () -> Unit,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    isClickable: Boolean = true,
) {
    Column(
        modifier =
            modifier
                .padding(
                    vertical = ViaDesignSystemTheme.dimensions.sectionVerticalPadding,
                ).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header only toggles the section when it is clickable.
        Box(
            modifier =
                Modifier.conditional(isClickable) {
                    // When isClickable is false, onClickExpandToggle is never invoked, and
                    // isExpanded can change only from outside.
                    clickable(onClick = onClickExpandToggle)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            header()
        }

        // Once the hide animation finishes, content leaves composition, so state created inside it
        // is not kept across collapse.
        AnimatedVisibility(
            visible = isExpanded,
            modifier = Modifier.fillMaxWidth(),
        ) {
            content()
        }
    }
}
