/*
 * Picks what an animated content transition draws for a boolean target state, passing the shared
 * transition scope and the animated content scope to whichever screen is shown. The four
 * constructor values are fixed private fields, so each instance renders with the home-screen flag,
 * loading flag and click callback it was built with.
 */
package via.rider.features.splash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable

internal class GetStartedFragmentGetStartedAnimatorClosure2x1(
    private val showHomescreen: Boolean,
    private val sharedTransitionScope: SharedTransitionScope,
    private val onGetStartedClick: () -> Unit,
    private val isLoading: Boolean,
) : @Composable (AnimatedContentScope, Boolean) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        targetState: Boolean,
    ) {
        // False target state shows the splash, true the get-started screen.
        if (!targetState) {
            // When the home screen is to be shown, the splash logo is hidden and its size factor
            // doubles from 1f to 2f.
            SplashComposable(
                sharedTransitionScope = sharedTransitionScope,
                animatedVisibilityScope = animatedContentScope,
                logoSizeFactor = if (showHomescreen) 2f else 1f,
                isLogoVisible = !showHomescreen,
            )
        } else {
            // The click callback and loading flag pass through unchanged.
            GetStartedComposable(
                onGetStartedClick = onGetStartedClick,
                isLoading = isLoading,
                sharedTransitionScope = sharedTransitionScope,
                animatedVisibilityScope = animatedContentScope,
            )
        }
    }
}
