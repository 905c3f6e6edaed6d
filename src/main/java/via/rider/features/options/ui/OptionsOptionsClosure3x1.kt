/*
 * Draws options as a vertical column of OptionItem rows with padded dividers between them,
 * packaged as a composable function object that can be passed where a composable lambda is
 * expected.
 */
package via.rider.features.options.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.PlexDivider

internal class OptionsOptionsClosure3x1(
    private val options: List<Option>,
    private val onClosed: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            Modifier,
            Arrangement.Top,
            Alignment.Start
        ) {
            // The index is used only to detect the last option. An empty list draws an empty
            // column.
            options.forEachIndexed { i, option ->
                OptionItem(
                    iconDrawable = option.icon,
                    text = option.text,
                    style = option.style,
                    tag = option.tag,
                    callback = remember(onClosed, option) {
                        // Keyed on both onClosed and the option, so the same callback object is
                        // reused across recompositions and a new one is built only when either
                        // value changes.
                        OptionsOptionsClosure3x1x1x1x1x1x1(onClosed, option)
                    }
                )
                // Divider between items, none after the last one
                if (i != options.size - 1) {
                    PlexDivider(
                        Modifier.padding(
                            horizontal = PlexTheme.dimensions.horizontalPadding
                        )
                    )
                }
            }
        }
    }

}
