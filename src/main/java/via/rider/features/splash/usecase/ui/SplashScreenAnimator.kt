/*
 * Fades a splash view from fully opaque to fully transparent over 50 ms and then runs a callback
 * supplied by the caller. A private listener turns the four-method animator listener interface
 * into one lambda. That lambda fires only at the end, and the start, cancel and repeat events are
 * ignored.
 */
package via.rider.features.splash.usecase.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator

class SplashScreenAnimator {
    private class AnimationEndListener(private val onAnimationEnd: () -> Unit) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit

        /**
         * Android also calls onAnimationEnd after onAnimationCancel, so the callback runs whether
         * the fade finishes or is cancelled.
         */
        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd.invoke()
        }

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    /**
     * Fade out animation for the [splashScreenView].
     *
     * @param splashScreenView The splash screen view to animate away.
     * @param onAnimationEnd Called when the animation ends.
     */
    fun fadeOut(
        splashScreenView: View,
        onAnimationEnd: () -> Unit
    ) {
        val slideAway = ObjectAnimator.ofFloat(splashScreenView, View.ALPHA, 1f, 0f).apply {
            // The accelerating curve keeps the view mostly visible at first and drops the alpha
            // fastest near the end of the 50 ms.
            interpolator = AccelerateInterpolator()
            duration = 50L
            addListener(
                AnimationEndListener {
                    onAnimationEnd.invoke()
                }
            )
        }

        slideAway.start()
    }

    companion object
}
