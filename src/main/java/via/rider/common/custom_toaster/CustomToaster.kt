/*
 * Shows a Compose-built toast over the activity by adding a ComposeView to the window's decor view
 * near its bottom edge. showCustomToast builds the view invisible, picks layout params for the
 * decor view's layout type, then posts two steps to the main thread: add and fade in, and a
 * delayed fade-out that removes the view. The fade length comes from the display duration, and
 * removal happens either directly or from an animator listener.
 */
package via.rider.common.custom_toaster

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaTheme
import javax.inject.Inject
import via.rider.infra.logging.ViaLogger

/**
 * animation:
 * toast starts with alpha = 0
 * after being added to the ViewTree
 * we fade in
 * then hold for the duration
 * then fade out
 *
 * margin from the **BOTTOM** of the screen. if the root is a RelativeLayout,
 * we'll attach to the bottom of the RelativeLayout
 */
class CustomToaster @Inject constructor(private val activity: FragmentActivity) {

    private val logger = ViaLogger.getLogger(CustomToaster::class.java)
    /**
     * Adding, animating and removing the toast are posted through this handler so they run on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Toasts attach to the window's decor view, so they overlay the whole activity content; its
     * runtime class picks the layout params branch below.
     */
    private val rootView: ViewGroup = (activity.window.decorView as ViewGroup)

    companion object {
        // Dp.value yields the plain number 48f, which createLayoutParams later multiplies by
        // screen density.
        private val DEFAULT_BOTTOM_MARGIN = 48.dp.value
    }


    /**
     * Length of each fade: 3500ms gives 500, 1500ms gives 250, and anything under 1000ms gives 0,
     * which shows and hides the view at once.
     */
    private fun computeFadeDuration(displayDurationMs: Long): Long {
        return when {
            displayDurationMs >= 2000L -> 500L
            displayDurationMs >= 1000L -> 250L
            else -> 0L
        }
    }

    private fun createLayoutParams(bottomMarginDp: Float): MarginLayoutParams {
        // Converts dp to pixels; for example 48dp at density 2.75 becomes 132px after truncation.
        val density = rootView.context.resources.displayMetrics.density
        val bottomMarginPx = (bottomMarginDp * density).toInt()

        // Each known parent type gets its own params class; the LinearLayout and fallback branches
        // set only the margin, with no bottom or centre alignment rule.
        return when (rootView) {
            is FrameLayout -> {
                FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity =
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL // bottom-center
                        this.bottomMargin = bottomMarginPx // add bottom offset
                    }
            }

            is LinearLayout -> {
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    this.bottomMargin = bottomMarginPx
                }
            }

            is ConstraintLayout -> {
                ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = 0 // means parent
                    this.bottomMargin = bottomMarginPx
                }
            }

            is RelativeLayout -> {
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    bottomMargin = bottomMarginPx
                }
            }

            else -> {
                MarginLayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = bottomMarginPx // Fallback: use plain margins
                }
            }
        }
    }

    /**
     * @param durationMs Duration the toast should remain fully visible. Default is 3500ms.
     * @param bottomMarginDp distance (in dp) from the screen bottom. default 48dp
     * @param content Composable lambda for the toast UI
     */
    fun showCustomToast(
        durationMs: Long = 3500L,
        bottomMarginDp: Float = DEFAULT_BOTTOM_MARGIN,
        content: @Composable () -> Unit
    ) {
        val composeView = ComposeView(activity).apply {

            this.alpha = 0f // start from 0
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed) // auto cleanup when view is destroyed
            this.setContent { ViaTheme { content() } }
        }
        // Any exception while building or assigning params aborts before anything is posted, so no
        // view is ever added.
        val layoutParamsSet = try {
            composeView.layoutParams = createLayoutParams(bottomMarginDp)
            true
        } catch (e: Exception) {
            logger.error("failed to set layout params; aborting the toast", e)
            false
        }
        if (!layoutParamsSet) return

        // Animate fade in/fade out
        val fadeDuration = computeFadeDuration(durationMs)
        mainHandler.post { addAndFadeIn(composeView, fadeDuration) }
        // Fade-out starts durationMs - fadeDuration after this call, so with 3500ms and a 500ms
        // fade it begins at 3000ms; both runnables share one handler and the add is queued first.
        mainHandler.postDelayed({ fadeOutAndRemove(fadeDuration, composeView) }, durationMs - fadeDuration)

    }

    private fun addAndFadeIn(
        composeView: ComposeView,
        fadeDuration: Long
    ) {
        rootView.addView(composeView)
        // A zero fade means a short toast, so the view is made fully visible without an animator.
        if (fadeDuration > 0) {
            composeView.animate().alpha(1f).setDuration(fadeDuration).start()
        } else {
            composeView.alpha = 1f
        }
    }

    private fun fadeOutAndRemove(fadeDuration: Long, composeView: ComposeView) {
        // With a fade, removal waits for the animator's listener; without one, the view is hidden
        // and removed right away.
        if (fadeDuration > 0) {
            composeView.animate().alpha(0f).setDuration(fadeDuration)
                .setListener(ToastRemovalListener(this, composeView)).start()
        } else {
            composeView.alpha = 0f
            rootView.removeView(composeView)
        }
    }

    /**
     * Removes the toast whether the fade-out finishes or is cancelled, so the view does not stay
     * attached at zero alpha.
     */
    private class ToastRemovalListener(private val toaster: CustomToaster, private val view: ComposeView) :
        AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {
            toaster.rootView.removeView(view)
        }
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            toaster.rootView.removeView(view)
        }
    }
}
