package com.pelvevan.design_system.atom

import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.pelvevan.design_system.PlexTheme

/**
 * Unchecked and disabled-unchecked box colors are derived with alpha 0, so those boxes are
 * transparent and only their border shows.
 */
object CheckboxDefaults {
    /**
     * Creates a [CheckboxColors] that represents the default content colors used in a
     * checkbox.
     *
     * @param checkedBoxColor the color used for the box and its border when checked
     * @param uncheckedCheckmarkColor the color used for the border when unchecked
     * @param checkmarkColor the color used for the check icon when checked
     * @param disabledUncheckedBoxColor the color used for the box and its border when disabled
     * @param disabledCheckedBoxColor the color used for the box and its border when disabled
     * and in the indeterminate state
     */
    @Composable
    fun colors(
        checkedBoxColor: Color = PlexTheme.colors.checkboxChecked(),
        uncheckedCheckmarkColor: Color = PlexTheme.colors.checkboxUnchecked(),
        checkmarkColor: Color = PlexTheme.colors.checkboxCheckmark(),
        disabledUncheckedBoxColor: Color =
            PlexTheme.colors.checkboxUnchecked()
                .copy(alpha = ContentAlpha.disabled),
        disabledCheckedBoxColor: Color = checkedBoxColor.copy(alpha = ContentAlpha.disabled),
    ): CheckboxColors = remember(
        checkedBoxColor,
        uncheckedCheckmarkColor,
        checkmarkColor,
        disabledUncheckedBoxColor,
        disabledCheckedBoxColor
    ) {
        // Parameter names and slots are crossed here: disabledUncheckedBoxColor fills the disabled
        // checked box and the disabled border, while disabledCheckedBoxColor is used only for the
        // indeterminate state. The unchecked checkmark keeps the checkmark hue at alpha 0, so
        // switching states changes only alpha. Every derived color depends on the remember keys,
        // so changing any input rebuilds the whole set.
        DefaultCheckboxColors(
            checkedCheckmarkColor = checkmarkColor,
            uncheckedCheckmarkColor = checkmarkColor.copy(alpha = 0f),
            checkedBoxColor = checkedBoxColor,
            uncheckedBoxColor = checkedBoxColor.copy(alpha = 0f),
            disabledCheckedBoxColor = disabledUncheckedBoxColor,
            disabledUncheckedBoxColor = disabledUncheckedBoxColor.copy(alpha = 0f),
            disabledIndeterminateBoxColor = disabledCheckedBoxColor,
            checkedBorderColor = checkedBoxColor,
            uncheckedBorderColor = uncheckedCheckmarkColor,
            disabledBorderColor = disabledUncheckedBoxColor,
            disabledIndeterminateBorderColor = disabledCheckedBoxColor,
        )
    }
}
