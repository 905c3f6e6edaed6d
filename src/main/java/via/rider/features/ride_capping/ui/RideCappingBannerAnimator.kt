package via.rider.features.ride_capping.ui

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.DynamicAnimation.ALPHA
import androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener
import androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y
import androidx.dynamicanimation.animation.DynamicAnimation.ViewProperty
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import via.rider.features.ride_capping.view_model.RideCappingBannerViewModel

object RideCappingBannerAnimator {

    /**
     * Damping ratios follow c / (2 * sqrt(k)) with unit mass, e.g. 20 / (2 * sqrt(177.8)) ≈ 0.75.
     * The stiffness under the root matches the stiffness each spring uses: 177.8 for bounce, 1000
     * for fade, 80 for default.
     */
    private val bounceDamping = 20f / (kotlin.math.sqrt(177.8f) * 2f)
    /**
     * 15 / (2 * sqrt(1000)) ≈ 0.24, so the alpha spring overshoots noticeably before settling.
     */
    private val fadeDamping =  15f / (kotlin.math.sqrt(1000f) * 2f)
    /**
     * 10 / (2 * sqrt(80)) ≈ 0.56, paired with the default stiffness of 80 in
     * createFixedDeltaSpring.
     */
    private val defaultDamping = 10f / (2f * kotlin.math.sqrt(80f))
    /**
     * Creates and configures a [SpringAnimation] for a view.
     * @param view The [View] to animate.
     * @param posDelta The target value for the spring to animate to.
     * @param damping The spring's dampening ratio.
     * @param stiffness The spring's stiffness.
     * @param property The [DynamicAnimation.ViewProperty] to animate.
     * @return A configured [SpringAnimation] instance.
     */
    private fun createSpring(
        view: View,
        posDelta: Float,
        damping: Float,
        stiffness: Float,
        property: ViewProperty
    ): SpringAnimation {
        return SpringAnimation(view, property).apply {
            spring = SpringForce(posDelta).apply {
                dampingRatio = damping
                this.stiffness = stiffness
            }
        }
    }

    /**
     * Creates a spring animation with a fixed delta of 0f.
     */
    private fun createFixedDeltaSpring(
        view: View,
        property: ViewProperty = TRANSLATION_Y,
        damping: Float = defaultDamping,
        stiffness: Float = 80f
    ): SpringAnimation {
        // A target of 0f returns TRANSLATION_Y to the view's laid-out position, undoing an earlier
        // slide.
        return createSpring(view, posDelta = 0f, damping = damping, stiffness = stiffness, property = property)
    }

    /**
     * Creates a spring animation with a fixed "bouncy" damping value.
     */
    private fun createBounceSpring(
        view: View,
        delta: Float,
        property: ViewProperty = TRANSLATION_Y
    ): SpringAnimation {
        return createSpring(view, delta, damping = bounceDamping, stiffness = 177.8f, property = property)
    }
    /**
     * Slides the banner up and fades it in, and slides the buttons layout up by the banner's height.
     */
    private fun slideBannerAndButtons(
        padding: Float,
        additionalMargin: Int,
        rideCappingBanner: View,
        buttonsLayout: View
    ) {

        // Both offsets are negative, so the views move up. For example, padding 16f and margin 8
        // give -24f.
        val defaultUiSlideDelta = -(padding + additionalMargin)
        // Before the first layout the height is 0, so the buttons would not move. In that case the
        // banner padding is used as the slide distance instead.
        val bannerHeight = rideCappingBanner.height.toFloat().takeIf { it > 0f } ?: RideCappingBanner.paddingPx.toFloat()
        val bannerSlideDelta = -bannerHeight

        createBounceSpring(rideCappingBanner, defaultUiSlideDelta).start()
        // The same bounce spring drives ALPHA to 1f, so the fade-in shares the slide's timing.
        createBounceSpring(rideCappingBanner, 1f, ALPHA).start()
        createBounceSpring(buttonsLayout, bannerSlideDelta).start()
    }
    /**
     * Called when the banner's spring animation ends; hides the banner after a user interaction.
     */
    private fun onSpringEnd(isUserInteraction: Boolean, viewModel: RideCappingBannerViewModel?, animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        // The end listener also fires when the animation is canceled. The banner is hidden only
        // for user-initiated animations and only when a view model is supplied.
        if (isUserInteraction && null != viewModel) {
            viewModel.hideBanner(true)
        }
    }

    fun scheduleBannerSlide(
        rideCappingBanner: View,
        additionalMargin: Int,
        buttonsLayout: View,
        padding: Float
    ) {
        // The layout pass is requested first so the banner has a measured height by the time the
        // delayed slide reads it.
        rideCappingBanner.requestLayout()
        // The slide runs on the main looper after 800 ms, because view properties must be changed
        // on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                slideBannerAndButtons(padding, additionalMargin, rideCappingBanner, buttonsLayout)
            },
            800L
        )
    }

    fun animateBannerIn(
        rideCappingBanner: View,
        buttonsLayout: View,
        isUserInteraction: Boolean,
        rideCappingBannerViewModel: RideCappingBannerViewModel?
    ) {

        // Only the banner's translation spring carries the end listener, so hideBanner runs at
        // most once per call.
        createFixedDeltaSpring(rideCappingBanner)
            .addEndListener(
                OnAnimationEndListener { animation, canceled, value, velocity ->
                    onSpringEnd(isUserInteraction, rideCappingBannerViewModel, animation, canceled, value, velocity)
                }
            ).start()

        createSpring(rideCappingBanner,
            0f,
            fadeDamping,
            1000f,
            ALPHA).start()

        // The buttons settle back to their laid-out position alongside the banner.
        createFixedDeltaSpring(buttonsLayout).start()
    }
}
