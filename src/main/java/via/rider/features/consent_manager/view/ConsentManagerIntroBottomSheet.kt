/*
 * Hosts a card that slides up from the bottom of this frame to show the consent intro fragment,
 * and slides down again once that fragment reports a result. At construction it parks the card
 * off-screen after the first layout, blocks touches on the card, and registers a result callback
 * on the fragment found by id. That callback animates the card out and passes the result map to
 * ConsentProfileUpdater, together with a lambda that refreshes the account through
 * LegacyMapViewModel. show schedules the slide-in three seconds later and tracks an impression,
 * while hide slides the card away at once. The context must be a FragmentActivity, and the
 * fragment must be in its manager when this view is built.
 */
package via.rider.features.consent_manager.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import via.rider.databinding.ConsentManagerIntroBottomSheetBinding
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenSource
import via.rider.features.consent_manager.fragment.ConsentManagerIntroFragment
import via.rider.features.consent_manager.usecase.ConsentProfileUpdater
import via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.viewmodel.LegacyMapViewModel
import ridewithvia.mts.maricopamet.R

class ConsentManagerIntroBottomSheet  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The view model is scoped to the activity, so this view shares one intro screen view model
     * instance with other callers of that provider.
     */
    private val viewModel: ConsentManagerIntroScreenViewModel = ViewModelProvider(context as FragmentActivity)[ConsentManagerIntroScreenViewModel::class.java]
    private val binding = ConsentManagerIntroBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The handler is bound to the main looper, so the delayed slide-in in show runs on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    val logger: ViaLogger = ViaLogger.getLogger(ConsentManagerIntroBottomSheet::class.java)

    init {
        hideUntilLaidOut()
        setupTouchBlocker()
        ((context as FragmentActivity).supportFragmentManager.findFragmentById(R.id.consentManagerFragment) as ConsentManagerIntroFragment).setResultCallback { result: HashMap<String, String> ->
            animateOut()
            ConsentProfileUpdater {
                requestProfileUpdate(context)
            }.updateProfile(context, result)
        }
        // The source is set to popup at construction, before show tracks any impression.
        viewModel.source = ConsentManagerIntroScreenSource.popup
    }

    private fun requestProfileUpdate(context: Context) {
        val legacyMapViewModel: LegacyMapViewModel =
            ViewModelProvider(context as FragmentActivity)[LegacyMapViewModel::class.java]
        legacyMapViewModel.refreshAccount(
            RequestFailureInvestigation(
                ConsentManagerIntroBottomSheet::class.java, "SimpleConsentBottomSheet::updateProfile"
            )
        )
    }

    // Consumes all touches on the card so they don't reach the views beneath it.
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchBlocker() {
        binding.cardView.setOnTouchListener { _, _ -> true }

    }


    private fun animateIn() {
        binding.cardView.visibility = VISIBLE
        // The card animates translationY back to 0, its laid-out spot, from the off-screen offset
        // that hideUntilLaidOut set.
        val anim = ObjectAnimator.ofFloat(binding.cardView, "translationY", 0f)
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 300
        anim.start()
    }

    private fun animateOut() {
        // The target offset is the card's own height, which moves it just below its resting spot.
        // For a 400 px card, translationY runs from its current value to 400 over 300 ms.
        val height = binding.cardView.height
        val anim = ObjectAnimator.ofFloat(binding.cardView, "translationY", height.toFloat())
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 300
        anim.start()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The card becomes GONE after the slide, so the hidden card no longer takes layout
                // space.
                binding.cardView.visibility = GONE
            }
        })
    }

    private fun hideUntilLaidOut() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first pass, so the reset runs once. Otherwise
                // a later layout would push the card back off-screen after animateIn.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Height is only known after layout, which is why this runs in a layout listener.
                // Offsetting by that height puts the card fully below its resting spot.
                binding.cardView.translationY = binding.cardView.height.toFloat()
                binding.cardView.visibility = INVISIBLE
            }
        })
    }

    /** Slides the card out of view. */
    fun hide() {
        animateOut()
    }

    fun show() {
        // The card stays hidden for 3000 ms before sliding in, while the impression is tracked
        // right away.
        mainHandler.postDelayed({ this.animateIn() }, 3000)
        viewModel.trackImpression()
    }
}
