package via.rider.components.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlin.Result
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.activities.GenericWebViewActivity
import via.rider.analytics.logs.trip.publictransport.PoiDetailsImpressionAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PoiViewType
import via.rider.databinding.PoiSelectionLayoutBinding
import via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.dialog.models.SimpleDialog
import via.rider.features.poi.analytics.PoiAction
import via.rider.features.poi.analytics.PoiDetailsClickAnalyticsLog
import via.rider.features.poi.viewmodel.PoiViewModel
import via.rider.infra.logging.ViaLogger
import via.rider.repository.entities.PoiEntity
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.viewaction.IntentViewActionPayload
import via.rider.util.UrlUtils
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseCustomView
import via.smvvm.NamedPayload
import via.statemachine.Event

/**
 * Shows the selected POI's details in a bottom sheet. The context must be a FragmentActivity, or
 * construction fails with a ClassCastException.
 */
class PoiSelectionView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCustomView<PoiSelectionLayoutBinding, AddressesViewModel>(context, attrs, defStyle) {
    private val poiViewModel: PoiViewModel =
        ViewModelProvider(context as FragmentActivity)[PoiViewModel::class.java]
    private val accessibilityViewModel: StationAccessibilityViewModel =
        ViewModelProvider(context as FragmentActivity)[StationAccessibilityViewModel::class.java]
    private var observer: Observer<Int>? = null

    /**
     * Measures at the full screen width and lets the height grow up to the screen height. The
     * result is the height the content wants, not the height it was given by layout.
     */
    private fun measureViewHeight(v: View): Int {
        v.measure(
            MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                screenHeight,
                MeasureSpec.AT_MOST
            )
        )
        return v.measuredHeight
    }

    fun getBottomSheetPeekHeight(): Int {
        val v = binding.poiSelectionMain
        return measureViewHeight(v)
    }

    override fun getLayoutResourceId(): Int = R.layout.poi_selection_layout
    override fun bindViewModel(viewModel: MutableLiveData<AddressesViewModel>?) {
        binding.addressesLiveData = viewModel
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reports the peek height again on attach, because the content may have been filled before
        // the view was in the window.
        observer?.onChanged(getBottomSheetPeekHeight())
        requestLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    fun setOnViewHeightChangeObserver(observer: Observer<Int>) {
        this.observer = observer
    }

    private fun isOriginState(): Boolean {
        return viewModel.getCurrentState() is SetOriginState<*>
    }

    private fun showLoadFailDialog() {
        val dialogManager = DialogManagerEntryPoint.obtainDialogManager(context)
        dialogManager.enqueueDialog(
            SimpleDialog(
                tag = "ride_cancellation_dialog",
                message = context.getString(via.rider.infra.R.string.error_server),
                primaryButtonText = context.getString(ridewithvia.mts.maricopamet.R.string.ok),
                onPrimaryButtonClick = {
                    TripStateMachine.instance.dispatch(
                        Event.Builder(ClickDismissPoiSelectionAnimationFinishedEvent::class.java)
                    )
                    poiViewModel.cleanSelectedPoiMarker()
                }
            )
        )
    }

    companion object {
        private val logger = ViaLogger.getLogger(PoiSelectionView::class.java)
    }

    init {
        binding.accessiblePoiViewModel = accessibilityViewModel
        binding.poiViewModel = poiViewModel
        binding.lifecycleOwner = context as FragmentActivity

        // Launch a coroutine to collect POI update results
        (context as FragmentActivity).lifecycleScope.launch {
            poiViewModel.poiDetailsResultFlow
                .collect { handlePoiResult(it) }
        }

        // Launch a coroutine to collect zone validation
        (context as FragmentActivity).lifecycleScope.launch {
            poiViewModel.originPoiSelectedFlow
                .collect { isPoiInValidZone ->
                    logger.debug("isPoiInValidZoneFlow: $isPoiInValidZone")
                    // The select button is enabled only while the origin POI is reported to be
                    // inside a valid zone.
                    binding.button.isEnabled = isPoiInValidZone
                }
        }
    }

    /**
     * A null result is ignored. A success redraws the details. A failure queues an error dialog.
     */
    private fun handlePoiResult(loadedPoiState: Result<PoiEntity?>?) {
        loadedPoiState?.let { result ->
            // Check if loading succeeded
            if (result.isSuccess) {
                onPoiLoaded()
            }

            // Check if loading failed
            result.exceptionOrNull()?.let {
                showLoadFailDialog()
            }
        }
    }

    fun updateUI() {
        // With no selected POI, the loading animation is shown in place of the details.
        val poiEntity = poiViewModel.getSelectedPoiEntity()

        // Ensure valid data
        if (poiEntity == null) {
            binding.poiDetailsContainer.visibility = View.GONE
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.startLoadingAnimation()
        } else {
            binding.loadingView.stopLoadingAnimation()

            binding.loadingView.visibility = View.GONE
            binding.poiDetailsContainer.visibility = View.VISIBLE

            PoiDetailsImpressionAnalyticsLog(
                poiEntity = poiEntity,
                detailedViewType = PoiViewType.Static,
                state = TripStateMachine.instance.state
            ).track()

            // Set POI tag
            binding.poiTypeTextView.text = poiEntity.poiTypeConfiguration?.displayName

            // Set POI title
            binding.poiTitleTextView.text = poiEntity.title

            // Set POI description if not empty
            if (!poiEntity.description.isNullOrEmpty()) {
                binding.poiDescriptionContainer.visibility = View.VISIBLE
                binding.poiDescriptionTextView.text = poiEntity.description
            } else {
                binding.poiDescriptionContainer.visibility = View.GONE
            }


            // Accessibility
            accessibilityViewModel.updateAccessibility(poiEntity)
            binding.accessibilityButton.setOnClickListener { view ->
                onAccessibilityClick(poiEntity, view)
            }

            // Set possible link
            val linkUrl = poiEntity.linkUrl
            val linkText = poiEntity.linkTitle

            // The select button's top margin depends on whether the link button is visible. It is
            // spacer_18 under a link and spacer_32 without one. The bottom margin is always
            // spacer_32.
            val params = binding.button.layoutParams as ViewGroup.MarginLayoutParams

            if (!TextUtils.isEmpty(linkUrl)) {
                val defaultLinkText = resources.getString(R.string.poi_info_link_button_title)
                // An empty link title falls back to the default button text. The original,
                // possibly empty, title is still passed to the click handler.
                if (TextUtils.isEmpty(linkText)) {
                    binding.linkButton.text = defaultLinkText
                } else {
                    binding.linkButton.text = linkText
                }
                binding.linkButton.setOnClickListener { view: View? ->
                    onLinkClick(linkUrl, poiEntity, linkText, view)
                }
                binding.linkButton.visibility = View.VISIBLE

                params.setMargins(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.spacer_18),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.spacer_32)
                )
            } else {
                binding.linkButton.visibility = View.GONE
                params.setMargins(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.spacer_32),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.spacer_32)
                )
            }
            binding.button.layoutParams = params
        }

        // Runs in both branches, so the listener always gets the height of whichever state is now
        // showing.
        observer?.onChanged(getBottomSheetPeekHeight())
    }

    private fun onPoiLoaded() {
        updateUI()
    }

    private fun onAccessibilityClick(
        accessibilityDetails: PoiEntity,
        ignored: View?
    ) {
        val originSelected: Boolean = isOriginState()
        accessibilityViewModel.trackInfoClick(accessibilityDetails, originSelected)
        // Opens the accessibility URL with ACTION_VIEW in whatever app handles it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(accessibilityDetails.accessibilityURL))
        context.startActivity(intent)
    }

    private fun onLinkClick(
        linkUrl: String?,
        accessibilityDetails: PoiEntity,
        linkText: String?,
        ignored: View?
    ) {
        // An invalid URL is only logged, with no tracking and no screen opened.
        if (UrlUtils.isValidUrl(linkUrl)) {
            PoiDetailsClickAnalyticsLog(
                accessibilityDetails,
                PoiAction.VISIT_WEBSITE.analyticsName
            ).track()

            // The intent is posted as a "start_activity" payload with request code 19, not started
            // directly.
            viewModel.postDialogAction(
                NamedPayload(
                    "start_activity", IntentViewActionPayload(
                        GenericWebViewIntent(
                            linkUrl, linkText,
                            this,
                            context, GenericWebViewActivity::class.java
                        ),
                        19
                    )
                )
            )
        } else {
            logger.warning("Couldn't open link, url is invalid: $linkUrl")
        }
    }
}
