package via.rider.features.splash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Content lambda for the get-started animator: picks the splash or the get-started screen from the
 * target state.
 */
internal class GetStartedFragmentGetStartedAnimatorClosure2x1(
    private val showHomescreen: Boolean,
    private val sharedTransitionScope: SharedTransitionScope,
    private val onGetStartedClick: () -> Unit,
    private val isLoading: Boolean,
) : (AnimatedContentScope, Boolean, Composer, Int) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        targetState: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        // Trace start and end must stay paired so the trace section closes on every path.
        if (isTraceInProgress()) {
            traceEventStart(-897655521, changed, -1, "via.rider.features.splash.GetStartedAnimator.<anonymous>.<anonymous> (GetStartedFragment.kt:197)")
        }
        // False target state shows the splash; each branch sits in its own replace group so
        // switching states swaps content instead of reusing slots.
        if (!targetState) {
            composer.startReplaceGroup(197926745)
            showSplash(
                sharedTransitionScope = sharedTransitionScope,
                animatedContentScope = animatedContentScope,
                scale = if (showHomescreen) 2f else 1f,
                playSlideDown = !showHomescreen,
                composer = composer,
                parametersChanged = (0 shl 3) or 64,
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(198232870)
            showGetStartedComposable(
                onGetStartedClick = onGetStartedClick,
                sharedTransitionScope = sharedTransitionScope,
                animatedContentScope = animatedContentScope,
                isLoading = isLoading,
                composer = composer,
                parametersChanged = (0 shl 3) or ((0 shl 6) and 896) or 4096,
            )
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
