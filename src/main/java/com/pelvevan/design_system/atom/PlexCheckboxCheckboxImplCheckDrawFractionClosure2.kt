/*
 * Chooses the float animation spec for each checkbox state-change segment, checking the start
 * state first. Leaving Off tweens over 100 ms, entering Off jumps after 100 ms, and other changes,
 * such as On→Indeterminate, use a default spring.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.state.ToggleableState

internal object PlexCheckboxCheckboxImplCheckDrawFractionClosure2 :
    @Composable (Transition.Segment<ToggleableState>) -> FiniteAnimationSpec<Float> {

    @Composable
    override fun invoke(segment: Transition.Segment<ToggleableState>): FiniteAnimationSpec<Float> =
        when {
            segment.initialState == ToggleableState.Off -> tween(durationMillis = 100)
            // Snapping after the delay keeps the current value for 100 ms, then jumps straight to
            // the target.
            segment.targetState == ToggleableState.Off -> snap(delayMillis = 100)
            else -> spring()
        }
}
