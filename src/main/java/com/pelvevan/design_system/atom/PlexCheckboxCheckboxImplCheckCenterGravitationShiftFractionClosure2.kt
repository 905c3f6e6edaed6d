/*
 * Chooses the float animation spec for each checkbox state-change segment, testing the start state
 * before the end state. Off→On snaps at once, On→Off snaps after a 100 ms delay, and
 * On→Indeterminate tweens over 100 ms.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.state.ToggleableState

internal object PlexCheckboxCheckboxImplCheckCenterGravitationShiftFractionClosure2 :
    @Composable (Transition.Segment<ToggleableState>) -> FiniteAnimationSpec<Float> {
    @Composable
    override fun invoke(segment: Transition.Segment<ToggleableState>): FiniteAnimationSpec<Float> =
        when {
            // This branch is tested first, so Off→Off also snaps.
            segment.initialState == ToggleableState.Off -> snap()
            // The delay holds the value for 100 ms before it jumps.
            segment.targetState == ToggleableState.Off -> snap(delayMillis = 100)
            else -> tween(durationMillis = 100)
        }
}
