/*
 * Sets a 220 ms duration on a Float keyframes animation, the same timing as the IntOffset
 * keyframes closure.
 */
package via.rider.features.splash

import androidx.compose.animation.core.KeyframesSpec

internal object GetStartedFragmentGetStartedComposableClosure2x1x3 : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(animation: KeyframesSpec.KeyframesSpecConfig<Float>) {
        animation.durationMillis = 220
    }
}
