package com.pelvevan.design_system.molecule

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ChipColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ChipType
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexChip
import com.pelvevan.design_system.atom.PlexIconFromSource

/**
 * A chip with an icon before its text. talkbackLabel, when given, is what a screen reader
 * announces instead of the visible text; a null icon or text leaves that part out.
 */
@Composable
fun PlexIconChip(
    modifier: Modifier = Modifier,
    type: ChipType = ChipType.ENABLED,
    iconRes: IconSource<*>?,
    text: String?,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    showIcon: Boolean = true,
    onClick: () -> Unit,
    talkbackLabel: String? = null,
) {
    PlexChip(
        modifier = modifier,
        type = type,
        contentDescription = talkbackLabel ?: text.orEmpty(),
        onClick = onClick,
    ) {
        if (showIcon && iconRes != null) {
            PlexIconFromSource(
                image = iconRes,
                modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize),
            )
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
        }
        Text(text = text.orEmpty(), overflow = overflow, maxLines = maxLines)
    }
}

/**
 * The form that takes its icon as an IconSource and its own chip colours. A disabled chip takes
 * no clicks; contentDescription, when given, replaces the text for screen readers.
 */
@Composable
fun PlexIconChip(
    text: String,
    icon: IconSource<*>,
    enabled: Boolean,
    colors: ChipColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    PlexChip(
        modifier = modifier,
        type = if (enabled) ChipType.ENABLED else ChipType.DISABLED,
        contentDescription = contentDescription ?: text,
        onClick = onClick,
        overrideColors = colors,
    ) {
        PlexIconFromSource(
            image = icon,
            modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize),
        )
        Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
        Text(text = text)
    }
}
