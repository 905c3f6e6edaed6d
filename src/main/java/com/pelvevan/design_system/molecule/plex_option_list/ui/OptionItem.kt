/*
 * Draws one selectable option as a full-width, tappable row at least 60 dp tall, built from the
 * slots of PlexCell. The leading slot shows an optional icon and the title uses the option's own
 * text style. An optional secondary line appears below the title, and a check mark appears on the
 * trailing side only for the selected option. A tap anywhere in the row calls the option's
 * onClick.
 */
package com.pelvevan.design_system.molecule.plex_option_list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.molecule.PlexCell
import com.pelvevan.design_system.molecule.plex_option_list.models.OptionUIModel

@Composable
internal fun OptionItem(
    modifier: Modifier = Modifier,
    item: OptionUIModel,
) {
    // The caller's modifier comes first in the chain, so the minimum height, full width and click
    // handling are added after whatever the caller passes in.
    val modifierWithClick = modifier
        .defaultMinSize(minHeight = 60.dp)
        .fillMaxWidth()
        .clickable(onClick = { item.onClick() })

    // The leading slot's padding is set to zero, so the gap between the icon and the title comes
    // only from the icon's right padding. When iconRes is null, the leading slot draws nothing and
    // no gap is left.
    PlexCell(
        modifier = modifierWithClick,
        contentPadding = PaddingValues(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding),
        leadingView = {
            item.iconRes?.let { icon ->
                PlexIconFromResource(
                    resourceId = icon,
                    modifier = Modifier.absolutePadding(right = ViaDesignSystemTheme.dimensions.iconSpacing),
                )
            }
        },
        leadingViewPadding = PaddingValues(0.dp),
        trailing = {
            if (item.isSelected) {
                // This check mark is the only visual sign of selection; for unselected options the
                // trailing slot draws nothing.
                PlexIconFromResource(
                    resourceId = IconResources.check,
                )
            }
        },
        title = {
            Text(
                text = item.text,
                style = item.textType.style
            )
        },
        label = {
            item.secondaryText?.let { text ->
                Text(
                    text = text,
                    style = ViaDesignSystemTheme.labels.secondaryLabel.copy(
                        color = ViaDesignSystemTheme.colors.textSecondary
                    )
                )
            }
        }
    )

}
