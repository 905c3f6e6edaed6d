/*
 * Shows a list of options as one rounded box, with one OptionItem per entry stacked from top to
 * bottom. A divider separates each pair of neighbouring items. An empty list gives an empty box.
 */
package com.pelvevan.design_system.molecule.plex_option_list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexRoundBox
import com.pelvevan.design_system.molecule.plex_option_list.models.OptionUIModel

@Composable
fun PlexOptionList(
    modifier: Modifier = Modifier,
    options: List<OptionUIModel>
) {
    PlexRoundBox(
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            options.forEachIndexed { index, option ->

                OptionItem(
                    item = option,
                )

                // Draws a divider after every item except the last one. For example, three options
                // get dividers only after index 0 and index 1. An empty list never reaches this
                // check.
                if (index != options.size - 1) {
                    // The divider uses the same horizontal inset as the cell content, so it lines
                    // up with the row text.
                    PlexDivider(
                        modifier = Modifier.padding(
                            horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding
                        )
                    )
                }
            }
        }
    }
}
