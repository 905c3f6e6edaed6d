/*
 * Shows a card warning that the rider's email is unverified, growing it to near screen width or
 * shrinking it to a narrow hidden state with animated transitions. onInit measures the card, fixes
 * both widths, starts collapsed and then observes account data. Each account update or view-model
 * change runs refreshWarning, which expands or collapses the card from the view model's
 * emailVerificationVisibility. expand and collapse record appearanceState and animate only when it
 * changes. A tap on the action icon starts a short polling timer that collapses the card once the
 * account reports VERIFIED.
 */
package via.rider.components.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import ridewithvia.mts.maricopamet.R
import via.rider.account.data_manager.AccountDataSource
import via.rider.databinding.AddressListItemBinding
import via.rider.frontend.entity.verification.VerificationState
import via.rider.infra.logging.ViaLogger
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseCustomView
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension

/**
 * Card that warns the rider that their email address is not verified.
 */
class EmailVerificationWarningViewNew : BaseCustomView<AddressListItemBinding, AddressesViewModel> {
    private lateinit var accountManager: AccountDataSource
    /**
     * Screen width minus toolbar_payment_margin on both sides, set in onInit; for example 1080 px
     * wide with a 32 px margin gives 1016.
     */
    private var expandedWidth = 0
    private var collapsedWidth = 0
    /**
     * Non-null only while polling; both cancelTimer and onFinish reset it to null, which is what
     * isTimerRunning checks.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var revealTransition: TransitionSet
    private lateinit var fadeTransition: Fade
    /**
     * Null until onInit's first collapse, so that first collapse always differs from the stored
     * state and applies the collapsed layout.
     */
    private var appearanceState: AppearanceState? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The context must be a FragmentActivity, since it is cast to one to act as the lifecycle
     * owner; null emissions are ignored.
     */
    private fun observeAccountResponse() {
        accountManager.liveData.observe(
            (getContext() as FragmentActivity)
        ) { getAccountResponse ->
            if (getAccountResponse != null) {
                refreshWarning()
            }
        }
    }

    /**
     * Cancels any running timer first, so repeated taps restart the five-second window instead of
     * stacking timers.
     */
    private fun startVerificationPolling() {
        if (isTimerRunning) {
            cancelTimer()
        }
        val millisInFuture = 5000L

        // Checks the cached account roughly once a second for five seconds; it reads
        // accountManager.data and does not request fresh data itself.
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val verificationState =
                    accountManager.data.value?.getRiderAccount()?.getEmailVerificationState()?.getState()
                if (verificationState === VerificationState.VERIFIED) {
                    // The timer is stopped before collapsing so no later tick collapses again;
                    // collapse would ignore a repeat anyway because the state would not change.
                    cancelTimer()
                    collapse()
                }
            }

            override fun onFinish() {
                countDownTimer = null
            }
        }
        countDownTimer!!.start()
    }

    private val isTimerRunning: Boolean
        get() {
            return countDownTimer != null
        }

    /**
     * Expands only when the view model exists and emailVerificationVisibility is 0, the value of
     * View.VISIBLE; a missing view model or any other value collapses.
     */
    private fun refreshWarning() {
        val viewModelLiveData = getViewModelLiveData()
        if (viewModelLiveData != null &&
            viewModelLiveData.getValue() != null && viewModelLiveData.getValue()
                ?.emailVerificationVisibility == 0
        ) {
            // The warning title is only written when the card is not already visible, so a shown
            // card keeps its text across refreshes.
            if (this.visibility != VISIBLE) {
                setEmailVerificationWarningText(
                    accountManager.data.value?.getRiderAccount()
                        ?.getEmailVerificationState()?.getWarningTitle()
                )
            }
            expand()
        } else {
            collapse()
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.email_not_verified_component_layout
    }

    /**
     * Steps depend on order: setupTransitions needs the binding, the widths must be set before the
     * first collapse, and observing comes last because accountManager is a lateinit assigned here.
     */
    protected override fun onInit() {
        setElevation(getResources().getDimension(R.dimen.view_default_elevation))
        binding!!.cardView.setRadius(getResources().getDimensionPixelSize(R.dimen.view_default_radius)
            .toFloat())
        accountManager = AccountDataSource.get()
        setupTransitions()
        expandedWidth = getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelOffset(R.dimen.toolbar_payment_margin) * 2
        // Measures at most screen size and pins contentLayout to that height, so width changes
        // during the transitions do not change its height.
        measure(
            View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST)
        )
        val params: FrameLayout.LayoutParams =
            binding!!.contentLayout.getLayoutParams() as FrameLayout.LayoutParams
        params.height = getMeasuredHeight()
        binding!!.contentLayout.setLayoutParams(params)

        // Text and icon start hidden, matching the collapsed state that follows.
        binding!!.actionIcon.visibility = GONE
        binding!!.addressText.visibility = GONE
        collapsedWidth =
            getResources().getDimensionPixelOffset(R.dimen.email_verification_warning_collapsed_width)
        collapse()
        observeAccountResponse()
    }

    protected override fun bindViewModel(addressesViewModelLiveData: MutableLiveData<AddressesViewModel?>?) {
        binding!!.setAddressesViewModel(addressesViewModelLiveData)
    }

    fun setEmailVerificationWarningText(text: String?) {
        binding!!.addressText.setText(text)
    }

    /**
     * Safe to call repeatedly; it does nothing when no timer is running.
     */
    fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Besides the margin, this is the only place the refresh click listener gets attached, so icon
     * taps do nothing until it is called.
     */
    fun setToolbarHeight(toolbarHeight: Int) {
        applyTopMargin(toolbarHeight)
    }

    override fun onViewModelChanged(addressesViewModel: AddressesViewModel?) {
        super.onViewModelChanged(addressesViewModel)
        refreshWarning()
    }

    /**
     * Swings between -30 and 30 degrees for 100 ms per pass; a repeat count of 5 gives six passes,
     * about 600 ms, and rotation is reset to 0 at the end.
     */
    private fun shakeIcon() {
        val objectAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(binding!!.iconView, "rotation", -30f, 30f)
                .setDuration(100)
        objectAnimator.setRepeatCount(5)
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE)
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding!!.iconView.setRotation(0f)
            }
        })
        objectAnimator.start()
    }

    override fun getDimensions(): List<ViewDimension> {
        // Only VISIBLE counts; a collapsed card is INVISIBLE and so reports zero space.
        if (this.visibility == VISIBLE) {
            // Card height plus the top margin on both sides; a 120 px card with a 16 px margin
            // gives 152.
            val top =
                binding!!.cardView.getMeasuredHeight() + 2 * getResources().getDimensionPixelSize(
                    R.dimen.email_verification_top_margin
                )
            LOGGER.debug("EmailVerificationWarningViewNew getDimensions height: $top")
            return listOf(
                ViewDimension(
                    EmailVerificationWarningViewNew::class.java,
                    DimensionType.TOP,
                    top,
                    getMeasuredWidth()
                )
            )
        } else {
            return listOf(
                ViewDimension(
                    EmailVerificationWarningViewNew::class.java,
                    DimensionType.TOP,
                    0,
                    0
                )
            )
        }
    }

    /**
     * Expand the view to fully visible
     *
     * @param transitionListenerAdapter optional listener, responds when transition completes
     */
    @JvmOverloads
    fun expand(transitionListenerAdapter: TransitionListenerAdapter? = null) {
        val oldState = appearanceState
        val newState: AppearanceState = AppearanceState.EXPANDED
        // If the card is already expanded, a given listener is told at once with an empty
        // TransitionSet, so callers get a callback either way.
        if (newState != oldState) {
            appearanceState = newState
            animateWidth(transitionListenerAdapter)
        } else if (transitionListenerAdapter != null) {
            transitionListenerAdapter.onTransitionEnd(TransitionSet())
        }
    }

    /**
     * Collapse the view to its narrow width and hide it
     *
     * @param transitionListenerAdapter optional listener, responds when transition completes
     */
    @JvmOverloads
    fun collapse(transitionListenerAdapter: TransitionListenerAdapter? = null) {
        val oldState = appearanceState
        val newState: AppearanceState = AppearanceState.COLLAPSED
        // Same rule as expand: animate only on a real change, otherwise call the listener
        // immediately.
        if (newState != oldState) {
            appearanceState = newState
            animateWidth(transitionListenerAdapter)
        } else if (transitionListenerAdapter != null) {
            transitionListenerAdapter.onTransitionEnd(TransitionSet())
        }
    }

    /**
     * Adjust CardView width for view expansion and collapse
     *
     * @param transitionListenerAdapter optional listener, responds when transition completes
     */
    private fun animateWidth(transitionListenerAdapter: TransitionListenerAdapter?) {
        val layoutParams: ViewGroup.LayoutParams = binding!!.cardView.getLayoutParams()
        val endTransition: Transition
        // beginDelayedTransition must run before the layout params and visibility change, so the
        // transition can record the starting state and animate to the new one.
        when (appearanceState) {
            AppearanceState.COLLAPSED -> {
                // Collapse uses a new 150 ms AutoTransition each time, so a listener here is tied
                // to this single run.
                endTransition = AutoTransition()
                endTransition.setDuration(150)
                if (transitionListenerAdapter != null) {
                    endTransition.addListener(transitionListenerAdapter)
                }
                TransitionManager.beginDelayedTransition(this, endTransition)
                layoutParams.width = collapsedWidth
                binding!!.cardView.setLayoutParams(layoutParams)
                this.visibility = INVISIBLE
                binding!!.addressText.visibility = GONE
                binding!!.actionIcon.visibility = GONE
            }

            AppearanceState.EXPANDED -> {
                if (transitionListenerAdapter != null) {
                    // Expand reuses the revealTransition built once in setupTransitions, and the
                    // listener is added to that shared object.
                    revealTransition.addListener(transitionListenerAdapter)
                }
                TransitionManager.beginDelayedTransition(this, revealTransition)
                layoutParams.width = expandedWidth
                binding!!.cardView.setLayoutParams(layoutParams)
                this.visibility = VISIBLE
                binding!!.addressText.visibility = VISIBLE
                binding!!.actionIcon.visibility = VISIBLE
            }

            else -> {}
        }
    }

    /**
     * Builds the expand animation as two sequential stages: first a 300 ms fade that leaves out
     * the action icon, then a combined stage where the content fades in after 100 ms while
     * ChangeBounds resizes over 500 ms.
     */
    private fun setupTransitions() {
        val contentTransitionSet: TransitionSet = TransitionSet()
        val textFadeTransition: Fade = Fade()
        textFadeTransition.setDuration(300)
        textFadeTransition.setStartDelay(100)
        val changeBounds: ChangeBounds = ChangeBounds()
        changeBounds.setDuration(500)
        contentTransitionSet.addTransition(textFadeTransition)
        contentTransitionSet.addTransition(changeBounds)
        contentTransitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER)
        // The icon shakes when the content stage ends or is cancelled, so it happens after each
        // expand whether or not the animation finishes.
        contentTransitionSet.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionCancel(transition: Transition) {
                super.onTransitionCancel(transition)
                shakeIcon()
            }

            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                shakeIcon()
            }
        })
        revealTransition = TransitionSet()
        fadeTransition = Fade()
        fadeTransition.setDuration(300)
        fadeTransition.excludeTarget(binding!!.actionIcon, true)
        revealTransition.addTransition(fadeTransition)
        revealTransition.addTransition(contentTransitionSet)
        revealTransition.setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
    }

    private fun setRefreshEmailClickListener(listener: View.OnClickListener?) {
        binding!!.actionIcon.setOnClickListener(listener)
    }

    /**
     * The top margin is the toolbar height plus email_verification_top_margin; a 168 px toolbar
     * with a 16 px margin gives 184.
     */
    private fun applyTopMargin(toolbarHeight: Int) {
        setRefreshEmailClickListener { v: View ->
            this.onRefreshClicked(
                v
            )
        }
        val cardLayoutParams = binding!!.cardView.getLayoutParams()
        (cardLayoutParams as ViewGroup.MarginLayoutParams).topMargin =
            toolbarHeight + getResources().getDimensionPixelSize(R.dimen.email_verification_top_margin)
    }

    /**
     * Polling starts before the view model handles the tap, so the cached account is already being
     * watched when the refresh result arrives.
     */
    private fun onRefreshClicked(v: View) {
        startVerificationPolling()
        viewModel.onRefreshEmailClicked(v)
    }

    companion object {
        private val LOGGER: ViaLogger = ViaLogger.getLogger(
            EmailVerificationWarningViewNew::class.java
        )
    }

    private enum class AppearanceState {
        COLLAPSED, EXPANDED
    }
}
