package com.pelvevan.design_system.atom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

/**
 * Represents the colors used by a checkbox in different states
 *
 * See [DefaultCheckboxColors] for the default implementation.
 */
@Stable
interface CheckboxColors {
    /**
     * Represents the color used for the checkmark inside the checkbox, depending on [state].
     *
     * @param state the state for which to resolve the checkmark color
     */
    @Composable
    fun checkmarkColor(state: ToggleableState): State<Color>

    /**
     * Represents the color used for the box inside the checkbox, depending on [state].
     *
     * @param enabled whether the checkbox is enabled or not
     * @param state the state for which to resolve the box color
     */
    @Composable
    fun boxColor(enabled: Boolean, state: ToggleableState): State<Color>

    /**
     * Represents the color used for the border of the checkbox, depending on [state].
     *
     * @param enabled whether the checkbox is enabled or not
     * @param state the state for which to resolve the border color
     */
    @Composable
    fun borderColor(enabled: Boolean, state: ToggleableState): State<Color>
}
