package com.pelvevan.design_system.molecule.plex_option_list.models

import androidx.annotation.DrawableRes

/**
 * One row of a PlexOptionList: its title and style, whether it is enabled, an optional leading
 * icon and secondary text, whether it shows the selected check mark, and what a tap does. The
 * row reads the title as text and the style as textType.
 */
data class OptionUIModel(
    val title: String,
    val options: OptionStyle = OptionStyle.PRIMARY_MEDIUM,
    val isEnabled: Boolean = true,
    @DrawableRes val iconRes: Int? = null,
    val isSelected: Boolean = false,
    val secondaryText: String? = null,
    val onClick: () -> Unit = {},
) {
    val text: String get() = title

    val textType: OptionStyle get() = options
}
