/*
 * Maps a checkbox's enabled flag and ToggleableState to border, box and checkmark colors, each
 * returned as Compose State. When enabled, border and box colors animate toward their target with
 * a short tween whose length depends on the new state. When disabled, they switch at once through
 * rememberUpdatedState. The checkmark ignores enabled and always animates. Indeterminate shares
 * the checked colors while enabled but has its own disabled box and border colors.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

/**
 * All colors are private vals set once, so the same inputs always yield the same targets.
 */
@Stable
internal class DefaultCheckboxColors(
        private val checkedCheckmarkColor: Color,
        private val uncheckedCheckmarkColor: Color,
        private val checkedBoxColor: Color,
        private val uncheckedBoxColor: Color,
        private val disabledCheckedBoxColor: Color,
        private val disabledUncheckedBoxColor: Color,
        private val disabledIndeterminateBoxColor: Color,
        private val checkedBorderColor: Color,
        private val uncheckedBorderColor: Color,
        private val disabledBorderColor: Color,
        private val disabledIndeterminateBorderColor: Color
) : CheckboxColors {

        @Composable
        override fun borderColor(enabled: Boolean, state: ToggleableState): State<Color> {
                // When enabled, Indeterminate borrows the checked border; when disabled, On and
                // Off share one border color and only Indeterminate differs.
                val target =
                        if (enabled) {
                                when (state) {
                                        ToggleableState.On, ToggleableState.Indeterminate ->
                                                checkedBorderColor
                                        ToggleableState.Off -> uncheckedBorderColor
                                }
                        } else {
                                when (state) {
                                        ToggleableState.On, ToggleableState.Off ->
                                                disabledBorderColor
                                        ToggleableState.Indeterminate -> disabledIndeterminateBorderColor
                                }
                        }

                // The two branches call different composables, so toggling enabled starts a fresh
                // state at the new target instead of animating from the previous color.
                return if (enabled) {
                        animateColorAsState(target, tween(durationMillis = if (state == ToggleableState.Off) 100 else 50))
                } else {
                        rememberUpdatedState(target)
                }
        }

        /** Represents the box color, depending on [enabled] and [state]. */
        @Composable
        override fun boxColor(enabled: Boolean, state: ToggleableState): State<Color> {
                val target =
                        if (enabled) {
                                when (state) {
                                        ToggleableState.On, ToggleableState.Indeterminate ->
                                                checkedBoxColor
                                        ToggleableState.Off -> uncheckedBoxColor
                                }
                        } else {
                                // Unlike the border, the disabled box has a distinct color for
                                // each of the three states.
                                when (state) {
                                        ToggleableState.On -> disabledCheckedBoxColor
                                        ToggleableState.Indeterminate -> disabledIndeterminateBoxColor
                                        ToggleableState.Off -> disabledUncheckedBoxColor
                                }
                        }

                return if (enabled) {
                        // For example, On to Off animates over 100 ms, while Off to Indeterminate
                        // animates over 50 ms.
                        animateColorAsState(target, tween(durationMillis = if (state == ToggleableState.Off) 100 else 50))
                } else {
                        rememberUpdatedState(target)
                }
        }

        /** Represents the color of the checkmark, depending on [state]. */
        @Composable
        override fun checkmarkColor(state: ToggleableState): State<Color> {
                // On and Indeterminate both fall into the else branch and use the checked
                // checkmark color.
                val target =
                        when (state) {
                                ToggleableState.Off -> uncheckedCheckmarkColor
                                else -> checkedCheckmarkColor
                        }
                // Turning off animates over 100 ms, other states over 50 ms
                return animateColorAsState(target, tween(durationMillis = if (state == ToggleableState.Off) 100 else 50))
        }
}
