/*
 * Sets a 220 ms duration on an IntOffset keyframes animation and adds no keyframes of its own.
 */
package via.rider.features.splash

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.unit.IntOffset

internal object GetStartedFragmentGetStartedComposableClosure2x1x1 : (KeyframesSpec.KeyframesSpecConfig<IntOffset>) -> Unit {
    override fun invoke(animation: KeyframesSpec.KeyframesSpecConfig<IntOffset>) {
        animation.durationMillis = 220
    }
}
