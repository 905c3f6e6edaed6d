/*
 * Moves a floating map pin in two ways: it shifts its own top and bottom margins inside a
 * RelativeLayout parent when onDimensionsChange reports new values, and it animates the bottom
 * margin of the inner pin image to lift or land the pin. The pin state comes from a flow on
 * FloatingPinViewModel, which is collected in the view tree's lifecycle scope once
 * onViewModelChanged supplies a view model. Land and liftoff animation sets are kept in fields so
 * that each can cancel the other before it starts, and a running animation of the same kind is not
 * restarted.
 */
package via.rider.components.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.PickupDropoffFloatingBubbleBinding
import via.rider.infra.logging.ViaLogger
import via.rider.util.findFragmentActivityFromView
import via.rider.viewmodel.FloatingPinState
import via.rider.viewmodel.FloatingPinViewModel
import via.smvvm.BaseCustomView
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension

@StabilityInferred(parameters = 0)
class FloatingPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    BaseCustomView<PickupDropoffFloatingBubbleBinding, FloatingPinViewModel>(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ), DimensionsChangeListener {

    /**
     * The last land and liftoff sets that were started, kept so the opposite movement can cancel
     * them and a state arriving mid-animation does not start a duplicate.
     */
    private var landAnimator: AnimatorSet? = null
    private var liftoffAnimator: AnimatorSet? = null
    /**
     * Together with observedViewModel, lets observeFloatingPinState skip launching a second
     * collector for the same view model.
     */
    private var observing = false
    private var observedViewModel: FloatingPinViewModel? = null
    /**
     * The collector coroutine for the current view model, cancelled before a new one is launched.
     */
    private var pinStateJob: Job? = null

    /**
     * Fallback for currentMarkerBottomMargin when the pin image's layout params carry no margins.
     */
    private val defaultBottomMargin =
        context.resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin)

    override fun getLayoutResourceId(): Int = R.layout.layout_floating_pin_view

    override fun bindViewModel(customViewModel: MutableLiveData<FloatingPinViewModel>) {
        binding.setViewModel(customViewModel)
        // Gives the data binding a lifecycle owner so that LiveData-backed expressions in the
        // layout update.
        binding.lifecycleOwner = findFragmentActivityFromView()
    }

    /**
     * This function handles bottom and top margin changes.
     * @return whether margins were changed.
     */
    override fun onDimensionsChange(vararg dimensions: ViewDimension?): Boolean {
        // Becomes true once any dimension actually changes a margin; null entries and types other
        // than TOP and BOTTOM are ignored.
        var result = false

        dimensions.forEach {
            // Read on each pass, so a TOP entry after a BOTTOM one keeps whatever bottom margin is
            // set at that moment.
            val currentBottomMargin = floatingPinLayoutParams.bottomMargin
            if (it?.type == DimensionType.BOTTOM) {
                if (currentBottomMargin == it.height) {
                    return@forEach
                }

                // A positive current margin means the move is animated, e.g. 40 to 120 over 200
                // ms; at 0 or below the new value is applied at once.
                if (currentBottomMargin > 0) {
                    animateBottomMargin(it.height)
                } else {
                    updateMargins(
                        floatingPinLayoutParams.topMargin,
                        it.height
                    )
                }
                LOG.debug("onDimensionsChange bottomMargin: $currentBottomMargin")
                result = true
            } else if (it?.type == DimensionType.TOP) {
                // Equal values are skipped, so no layout pass is requested and the result stays
                // false.
                if (floatingPinLayoutParams.topMargin == it.height) {
                    return@forEach
                }

                updateMargins(
                    it.height,
                    currentBottomMargin
                )
                LOG.debug("onDimensionsChange topMargin: ${floatingPinLayoutParams.topMargin}")
                result = true
            }
        }

        return result
    }

    private fun animateLand() {
        // The logged value only informs; the land sequence always starts from the flying margin,
        // not from the current margin.
        LOG.debug("animateLand: currentMarkerBottomMargin = $currentMarkerBottomMargin")

        // Cancelling the liftoff first stops two animators from writing the pin image's bottom
        // margin at the same time.
        liftoffAnimator?.apply {
            cancel()
        }

        val landAnimator = AnimatorSet().apply {
            // Drops the pin from the flying margin to 0 in 250 ms, then raises it to the default
            // margin in 70 ms, giving a short bounce on landing.
            playSequentially(
                createMarginAnimator(
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
                    0,
                    250,
                    AccelerateInterpolator()
                ),
                createMarginAnimator(
                    0,
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
                    70,
                    DecelerateInterpolator()
                )
            )
        }

        landAnimator.start()
        this@FloatingPinView.landAnimator = landAnimator
    }

    private fun animateLiftoff() {
        LOG.debug("animateLiftoff: currentMarkerBottomMargin = $currentMarkerBottomMargin")

        // As in animateLand, only one movement may drive the pin image margin at a time.
        landAnimator?.apply {
            cancel()
        }

        val liftoffAnimator = AnimatorSet().apply {
            // Raises the pin image from the default to the flying margin over 300 ms; animateLand
            // begins from that same flying value.
            play(
                createMarginAnimator(
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
                    300,
                    AccelerateInterpolator()
                )
            )
        }

        liftoffAnimator.start()
        this@FloatingPinView.liftoffAnimator = liftoffAnimator
    }

    /**
     * Animates this view's own bottom margin, not the pin image's, from its present value to the
     * target over 200 ms; the caller does not keep the returned animator.
     */
    private fun animateBottomMargin(to: Int): Animator {
        val animator = ValueAnimator.ofInt(floatingPinLayoutParams.bottomMargin, to).apply {
            duration = 200
            addUpdateListener { applyBottomMargin(it) }
        }

        animator.start()

        return animator
    }

    private fun applyBottomMargin(it: ValueAnimator) {
        floatingPinLayoutParams.apply {
            // animatedValue is typed Any and holds an Int for ofInt, converted here through its
            // string; assigning layoutParams back makes the parent lay the view out again.
            bottomMargin = it.animatedValue.toString().toInt()
        }.also {
            layoutParams = it
        }
    }

    /**
     * Builds but does not start the animator, so animateLand and animateLiftoff can put several
     * into one AnimatorSet.
     */
    private fun createMarginAnimator(
        from: Int,
        to: Int,
        animDuration: Long,
        animInterpolator: TimeInterpolator
    ): Animator {
        val animator = ValueAnimator.ofInt(from, to).apply {
            duration = animDuration
            interpolator = animInterpolator
            addUpdateListener { onMovementAnimationUpdate(it) }
        }

        return animator
    }

    /**
     * Writes each frame's value into the pin image's bottom margin; the cast requires the image's
     * params to carry margins.
     */
    private fun onMovementAnimationUpdate(it: ValueAnimator) {
        (binding.pinImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = it.animatedValue.toString().toInt()
        }.also {
            binding.pinImage.layoutParams = it
            LOG.verbose("animateMovement onUpdate bottomMargin: ${it.bottomMargin}")
        }
    }

    private fun updateMargins(top: Int, bottom: Int) {
        // Left and right margins are reset to 0 each time; editing the params in place does not
        // relayout, hence requestLayout.
        floatingPinLayoutParams.setMargins(
            0,
            top,
            0,
            bottom
        )
        requestLayout()
    }

    /**
     * Used only in log output.
     */
    private val currentMarkerBottomMargin
        get() = (binding.pinImage.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
            ?: defaultBottomMargin

    override fun onViewModelChanged(viewModel: FloatingPinViewModel?) {
        super.onViewModelChanged(viewModel)
        // A null view model leaves any existing collector running.
        viewModel ?: return
        observeFloatingPinState(viewModel)

    }

    /**
     * Casts on every access, so the view must sit in a RelativeLayout; any other parent, or
     * missing params, throws.
     */
    private val floatingPinLayoutParams: RelativeLayout.LayoutParams
        get() = layoutParams as RelativeLayout.LayoutParams

    private fun observeFloatingPinState(viewModel: FloatingPinViewModel) {
        // Stops a second collector when the same view model is set again, so each state change
        // runs one animation.
        if (observing && viewModel === observedViewModel) {
            return
        }

        // The earlier collector is cancelled so that states from a replaced view model no longer
        // animate.
        pinStateJob?.cancel()
        // If no lifecycle owner is found, for example before the view is attached, no coroutine
        // starts and the job stays null.
        pinStateJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Set once the coroutine runs; a different view model replaces this collector.
            observing = true
            // distinctUntilChanged drops repeats, so a repeated Land or Lift does not animate
            // again; states other than these two are ignored.
            viewModel.getPinStateFlow().distinctUntilChanged().collect {
                when (it) {
                    FloatingPinState.Land -> if (landAnimator?.isRunning != true) {
                        animateLand()
                    }
                    FloatingPinState.Lift -> if (liftoffAnimator?.isRunning != true) {
                        animateLiftoff()
                    }
                    else -> {}
                }
            }
        }
        // Records the view model only when a coroutine was launched, so that after a failed launch
        // the next call tries again.
        observedViewModel = viewModel.takeIf { pinStateJob != null }
    }

    companion object {
        private val LOG = ViaLogger.getLogger(FloatingPinView::class.java)
    }
}
