/*
 * Gives the header a cross-fade whenever its content swaps between expanded types. The new header
 * fades in with ease-in and the old one fades out with ease-out, both over 300 ms with no delay.
 */
package via.rider.features.home_search_screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

import com.pelvevan.design_system.atom.ExpandedType

internal object HomeSearchDrawerScreenHeaderClosure1x1x1 : (AnimatedContentTransitionScope<ExpandedType?>) -> ContentTransform {
    /**
     * The scope is never read, so every change of state, including to or from null, gets this same
     * transition.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<ExpandedType?>
    ): ContentTransform =
        fadeIn(animationSpec = tween(300, 0, EaseIn)) togetherWith
                fadeOut(animationSpec = tween(300, 0, EaseOut))
}
