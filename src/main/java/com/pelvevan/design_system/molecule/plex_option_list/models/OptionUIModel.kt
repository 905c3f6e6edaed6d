package com.pelvevan.design_system.molecule.plex_option_list.models

import androidx.annotation.DrawableRes

/**
 * One row of a PlexOptionList: its text and style, an optional leading icon and secondary text,
 * whether it shows the selected check mark, and what a tap does.
 */
data class OptionUIModel(
    val text: String,
    val textType: OptionStyle = OptionStyle.PRIMARY_MEDIUM,
    @DrawableRes val iconRes: Int? = null,
    val isSelected: Boolean = false,
    val secondaryText: String? = null,
    val onClick: () -> Unit = {},
)
