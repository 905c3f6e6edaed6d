/*
 * Drives a booking-flow header (progress bar, optional "n of m" step counter, back icon and title)
 * from the shared BookingFlowTracker session. showStep reads the counter text and progress percent
 * from the tracker and passes them to setTrackingAndProgress. That method shows or hides the
 * counter, moves the container's top margin to match, and animates the bar. reset zeroes the bar
 * and raises a pending flag that only animateToStep clears, so callers can check
 * isAnimationPending before moving on.
 */
package via.rider.components.tracking

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.FlowTrackingHeaderBinding
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint

class BookingFlowTrackingHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val binding: FlowTrackingHeaderBinding = FlowTrackingHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Only reset sets this and only animateToStep clears it; calling showStep directly leaves it
     * as it was.
     */
    private var animationPending = false

    val progress: Int
        get() = binding.progressBar.progress

    private fun setTrackingAndProgress(tracking: String?, progress: Int) {
        // The params are edited in place and assigned back at the end, so the new top margin is
        // applied to the layout.
        val paramsLayout = binding.containerLayout.layoutParams as MarginLayoutParams
        // getStepCounterText gives null when the tracker has one step or fewer or the step is not
        // in its list, so those cases take the hidden-counter branch.
        if (!tracking.isNullOrEmpty()) {
            binding.trackerText.visibility = VISIBLE
            binding.trackerText.text = tracking

            paramsLayout.setMargins(
                paramsLayout.leftMargin,
                resources.getDimensionPixelOffset(R.dimen.tracking_header_margin_top_with_tracker),
                paramsLayout.rightMargin,
                paramsLayout.bottomMargin
            )
        } else {
            binding.trackerText.visibility = GONE

            paramsLayout.setMargins(
                paramsLayout.leftMargin,
                resources.getDimensionPixelOffset(R.dimen.tracking_header_margin_top),
                paramsLayout.rightMargin,
                paramsLayout.bottomMargin
            )
        }
        binding.containerLayout.layoutParams = paramsLayout

        setProgressAnimate(progress)
    }

    private fun getMinNumOfSteps(): Int {
        // Falls back to 2 when the configuration map or its field is null, so a two-step flow
        // already counts as long enough.
        return LocalRiderConfigurationRepositoryEntrypoint.get().appConfigurationMap?.minNumOfStepsToShowTrackingNumber ?: 2
    }

    private fun setProgressAnimate(progressTo: Int) {
        // Starts from the bar's current value, so after reset a move to 67 runs from 0 to 67 over
        // 500 ms, slowing at the end.
        val anim: ObjectAnimator =
            ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.progress, progressTo)
        anim.duration = 500
        anim.interpolator = DecelerateInterpolator()
        anim.start()
    }

    fun shouldShowTrackingNumber(): Boolean =
        BookingFlowTracker.getSharedInstance().getStepCount() >= getMinNumOfSteps()

    fun setProgressComplete() {
        // Passes null text, so this also hides the counter and uses the smaller top margin.
        setProgress(100)
    }

    fun setProgress(progress: Int) {
        setTrackingAndProgress(null, progress)
    }

    fun setBackButtonListener(
        listener: OnClickListener,
        step: String,
        forceShowBackButton: Boolean = false
    ) {
        // A step missing from the tracker's list, or a null list, counts as -1, so the icon shows
        // only for steps after the first or when forced.
        val shouldShowBackButton =
            (BookingFlowTracker.getSharedInstance().indexOfStep(step) ?: -1) > 0 ||
                forceShowBackButton
        var onClickListener: OnClickListener? = listener
        if (!shouldShowBackButton) {
            // With no listener, the hidden icon does not react to clicks.
            onClickListener = null
        }
        binding.backIcon.setOnClickListener(onClickListener)
        binding.backIcon.visibility = if (shouldShowBackButton) VISIBLE else GONE
    }

    fun showStep(step: String) {
        with(BookingFlowTracker.getSharedInstance()) {
            // The counter uses the given step, but the percent uses the tracker's current step.
            // With steps [A, B, C] and current B, the percent is 2/3·100 = 66.67, rounded to 67.
            setTrackingAndProgress(
                getStepCounterText(step),
                getProgressPercent()
            )
        }
    }

    /**
     * True after [reset] until the header is next moved to a step with [animateToStep].
     */
    fun isAnimationPending(): Boolean = animationPending

    /**
     * Moves the progress to the step with the animation, and clears the pending flag.
     */
    fun animateToStep(step: String) {
        animationPending = false
        showStep(step)
    }

    /**
     * Empties the progress at once and hides the counter; the next step shown animates from there.
     */
    fun reset() {
        binding.progressBar.progress = 0
        binding.trackerText.visibility = GONE
        animationPending = true
    }

    fun setProgressImportantForAccessibility(isImportantForAccessibility: Boolean) {
        binding.progressBar.importantForAccessibility =
            if (isImportantForAccessibility) IMPORTANT_FOR_ACCESSIBILITY_YES else IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setTitleText(text: String) {
        binding.headerTitle.text = text
    }
}
