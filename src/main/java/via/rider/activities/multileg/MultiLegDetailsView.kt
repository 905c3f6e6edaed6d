/*
 * Shows a multi-leg trip proposal inside a LinearLayout and drives it from a TripDetailsViewModel
 * shared with the host activity. readIntentExtras stores the proposal identifiers and timer
 * settings. reload then asks the view model to load the proposal once and to keep polling it, and
 * both feed the same response observer. That observer renders legs, binds the action button by
 * call-to-action type, shows the footer banner, reports the legs to the ResultListener, logs an
 * impression and, for multi_providers proposals, starts an expiry progress bar. Heartbeat
 * collection waits until setActivity supplies an activity. The back, close and action exits each
 * cancel timers and reset the view model before telling the listener.
 */
package via.rider.activities.multileg

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.math.roundToLong
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.tickets.RemoteTicketsActivity
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.logs.tickets.BuyTicketClickAnalyticsEvent
import via.rider.analytics.logs.trip.publictransport.PublicTransportBuyTicketAnalyticsLog
import via.rider.components.components.CountDownTimer2
import via.rider.databinding.MultiLegDetailsBinding
import via.rider.features.analytics.AnalyticsProvider
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.frontend.entity.directions.CallToAction
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.frontend.entity.directions.MultiLegViewWrapper
import via.rider.frontend.entity.intermodal.InterModalData
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.model.multileg.VehicleLiveDataState
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.AppLauncher
import via.rider.util.DialogUtils
import via.rider.util.ViewFader

class MultiLegDetailsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Two-argument form used when the view is inflated from XML; it forwards a zero default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Stays null until setActivity runs; heartbeat collection, dialogs, the ticket screen launch
     * and the screen width lookup all go through it.
     */
    private var activity: ViaRiderBaseActivity? = null
    private var resultListener: ResultListener? = null
    /**
     * Scoped to the hosting FragmentActivity, so this view and any other component asking that
     * activity's provider get the same instance.
     */
    private val viewModel: TripDetailsViewModel
    /**
     * Filled by readIntentExtras; loadProposal and reload do nothing while it is null.
     */
    private var proposalUuid: String? = null
    private var proposalId: Long? = null
    private var proposalPosition: Int? = null
    private var interModalData: InterModalData? = null
    private var proposalType: String? = null
    private var proposalPollingStarted = false

    private var isActive = true
    private var progressTimer: CountDownTimer2? = null
    private var animator: ValueAnimator? = null
    /**
     * Proposal lifetime in seconds from the intent; the expiry bar only starts when it is above
     * zero.
     */
    private var timerDurationSeconds: Double? = null
    /**
     * Seconds still left when the intent was built; startExpiryTimer falls back to the full
     * duration only if this is null.
     */
    private var timerRemainsSeconds: Long? = null
    /**
     * Keeps repeated polling responses from restarting the expiry bar; resetTimers and reload
     * clear it.
     */
    private var timerStarted = false
    /**
     * Wall-clock milliseconds at which the extras were read, used to subtract the time that has
     * passed since then.
     */
    private var startTime: Long = 0

    /**
     * Records how the action button was last bound ("book", "dismiss", "buy_ticket" or "open_url")
     * and is sent with the impression log.
     */
    private var buttonAction: String? = null
    private var requestId: String? = null
    private var source: String? = null

    /**
     * Set by reload and passed to each proposal load.
     */
    private var liveEtaRequested = false

    /**
     * Read once when the view is constructed, so a later change of credentials is not seen here.
     */
    private val riderId = RepositoriesContainer.getInstance().credentialsRepository.riderId

    private val analytics: ConsentFilteredAnalyticsTracker = AnalyticsProvider.getAnalytics()
    internal var binding: MultiLegDetailsBinding

    /**
     * The literal is compared first, so a null action simply yields false; the two sibling checks
     * work the same way.
     */
    private fun isCancelRide(action: String?): Boolean {
        return "CANCEL_RIDE" == action
    }

    private fun isMultiProvidersProposal(): Boolean {
        return "multi_providers" == proposalType
    }

    private fun isBuyTicket(action: String?): Boolean {
        return "BUY_TICKET" == action
    }

    /**
     * A missing response or empty URL ends in a server error dialog. Otherwise the remote tickets
     * screen opens with the booking access source and the proposal identifiers. Nothing opens if
     * no activity has been set.
     */
    private fun onWebVerification(requestId: String?, response: WebVerificationResponse?) {
        if (response == null || TextUtils.isEmpty(response.getUrl())) {
            DialogUtils.showMessageDialog(activity, this.getStringResource(via.rider.infra.R.string.error_server))
            return
        }
        val activity = this.activity ?: return
        activity.startActivityDefault(
            RemoteTicketsActivity.createIntent(
                getContext(),
                RemoteTicketsActivity.IntentData(
                    response.getTitle(),
                    response.getUrl(),
                    response.getJavaScriptAllowedDomains(),
                    AccessFromScreenEnum.Booking,
                    requestId = requestId,
                    proposalId = proposalId.toString(),
                    proposalUUID = proposalUuid
                )
            )
        )
    }

    /**
     * Success goes to onWebVerification with the caller's requestId. Failures are logged and shown
     * with the API message, or the generic server error when it is empty. The error dialog has no
     * click action, so dismissing it leaves this screen open.
     */
    private fun fetchWebVerification(requestId: String?, proposalUuid: String?) {
        val locale: String = LocaleUtils.getLocale(this.getContext())
        viewModel.requestWebVerification(
            locale,
            proposalUuid,
            { response ->
                this.onWebVerification(requestId, response)
            },
            { e: APIError ->
                logger.warning("startTicketsActivity.onError - $e")
                val text = if (TextUtils.isEmpty(e.message)) {
                    this.context.getString(via.rider.infra.R.string.error_server)
                } else {
                    e.message
                }
                DialogUtils.showMessageDialogWithAction(activity, text, null)
            })
    }

    /**
     * A silent load passes no error observer, so failures raise no dialog. The current ride status
     * from interModalData, or null, and the liveEtaRequested flag go with the request. The callers
     * shown all use the default non-silent mode.
     */
    private fun loadProposal(silent: Boolean = false) {
        val errorObserver: Observer<Exception>? = if (!silent) this.getErrorObserver() else null
        if (this.proposalUuid != null) {
            viewModel.loadLegsWithLegacyUiSupport(
                context, this.proposalUuid!!, null, null,
                this.getResponseObserver(), null, errorObserver,
                if (interModalData != null) this.interModalData!!.getRideStatus() else null,
                liveEtaRequested, !silent, false
            )
        }
    }

    init {
        // The view must be created with a FragmentActivity context; any other context makes this
        // cast throw ClassCastException.
        viewModel = ViewModelProvider((context as FragmentActivity)).get<TripDetailsViewModel>(
            TripDetailsViewModel::class.java
        )
        // Inflate the layout
        binding = MultiLegDetailsBinding.inflate(LayoutInflater.from(context), this, false)
        // Closing the embedded trip details view is handled exactly like a back press.
        binding.tripDetailsView.setOnClosedListener { this.handleBackPress() }
        this.addView(binding.root)
        observeHeartBeats()
    }

    private fun observeHeartBeats() {
        // When this runs from init, activity is still null, so no collector is started there.
        // setActivity calls this again once the activity is known.
        if (activity != null) {
            // Each call with a non-null activity launches a new collector in the activity's
            // lifecycle scope, which hands every heartbeat to a HeartBeatCollector bound to this
            // view.
            activity!!.lifecycleScope.launch {
                viewModel.getHeartbeatFlow()
                    .collect(HeartBeatCollector(this@MultiLegDetailsView))
            }
        }
    }

    /**
     * Cancels timers and resets the shared view model before the listener reacts, so no stale
     * progress or data survives the exit.
     */
    private fun handleBackPress() {
        this.resetTimers()
        viewModel.resetScreen()
        if (resultListener != null) {
            resultListener!!.onBackPressed()
        }
    }

    /**
     * The bar's full width is the screen width minus the left margin on both sides. With a 1080 px
     * screen and a 16 px margin, the bar starts at 1048 px. The observer receives true when the
     * countdown ends.
     */
    private fun startProposalTimer(
        duration: Long,
        currentTimeFraction: Long,
        observer: Observer<Boolean>,
    ) {
        logger.debug("onProposalTimerStarted new: show progress currentTimeFraction: $currentTimeFraction")
        val screenWidth: Int =
            this.screenWidth - resources.getDimensionPixelOffset(R.dimen.margin_left_ab_style) * 2
        val progressBarWidth = -screenWidth
        // When system animations are off, a ProposalCountdownTimer shrinks the bar instead, moved
        // forward by the same elapsed fraction.
        if (!ViewFader.areAnimationsEnabled(this.getContext())) {
            progressTimer = ProposalCountdownTimer(duration, this, screenWidth, observer)
            progressTimer!!.adjustTime(currentTimeFraction)
            progressTimer?.start()
        } else {
            val multiLegDetailsView = this
            // Because progressBarWidth is negative, this counts from the positive usable width
            // down to 0, so the bar shrinks as time runs out.
            animator = ValueAnimator.ofInt(-progressBarWidth, 0)
            if (animator != null) {
                animator!!.setInterpolator(LinearInterpolator())
            }
            if (animator != null) {
                animator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator? ->
                    multiLegDetailsView.onProgressWidthUpdate(
                        animation!!
                    )
                })
            }

            if (animator != null) {
                animator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // The progress container only becomes visible once the animation actually
                        // starts.
                        multiLegDetailsView.binding.flProposalProgressContainer.visibility = VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        observer.onChanged(true)
                    }
                })
            }
            if (animator != null) {
                animator!!.setDuration(duration)
            }
            if (animator != null) {
                // Skips ahead by the milliseconds already used. With a 60000 ms duration and 15000
                // ms elapsed, the bar begins at 75% of its width.
                animator!!.setCurrentPlayTime(currentTimeFraction)
            }
            if (animator != null) {
                animator!!.start()
            }
        }
    }

    /**
     * Applies the animated integer as the bar's width in pixels; reassigning layoutParams makes
     * the view lay out again.
     */
    private fun onProgressWidthUpdate(valueAnimator: ValueAnimator) {
        val progress = valueAnimator.animatedValue as Int
        val layoutParams = binding.proposalProgress.layoutParams
        layoutParams.width = progress
        binding.proposalProgress.layoutParams = layoutParams
    }

    /**
     * Used for multi_providers proposals whose call to action has no ticket, cancel or URL type; a
     * click reports ACCEPT_PROPOSALS to the listener.
     */
    private fun bindAcceptButton() {
        val multiLegDetailsView = this
        binding.btnAction.setOnClickListener(OnClickListener { v: View? ->
            multiLegDetailsView.onAcceptClicked(
                v!!
            )
        })
        buttonAction = "book"
    }

    private fun onAcceptClicked(v: View) {
        this.notifyAction("ACCEPT_PROPOSALS")
    }

    /**
     * A click logs a buy-ticket analytics entry with a false flag, then sends RESET_TO_INITIAL to
     * the listener.
     */
    private fun bindDismissButton(proposalId: String?, legsCount: Int, buttonText: String?) {
        val multiLegDetailsView = this
        binding.btnAction.setOnClickListener(OnClickListener { v: View? ->
            multiLegDetailsView.onDismissClicked(
                proposalId, legsCount,
                buttonText, v!!
            )
        })
        buttonAction = "dismiss"
    }

    private fun onDismissClicked(proposalId: String?, legsCount: Int, buttonText: String?, v: View) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            PublicTransportBuyTicketAnalyticsLog(false, proposalId, legsCount, buttonText)
        )
        this.notifyAction("RESET_TO_INITIAL")
    }

    /**
     * Button text is applied only when it is non-empty. Otherwise the container keeps the
     * visibility showState gave it. Only btnAction gets click listeners; btnActionNoBackground
     * receives just the text. A null call to action hides the button area.
     */
    private fun bindCallToAction(
        callToAction: CallToAction?,
        legsCount: Int,
        requestId: String?,
        proposalUuid: String?,
    ) {
        if (callToAction != null) {
            if (!TextUtils.isEmpty(callToAction.buttonText)) {
                binding.btnAction.setText(callToAction.buttonText)
                binding.btnActionNoBackground.setText(callToAction.buttonText)
                this.setCallToActionVisible(true)
            }
            // Type checks run in order: BUY_TICKET wins even when a URL is also present.
            // CANCEL_RIDE hides the button. A URL or package name opens an app. Anything else
            // becomes accept or dismiss.
            if (this.isBuyTicket(callToAction.type)) {
                val multiLegDetailsView = this
                binding.btnAction.setOnClickListener(OnClickListener { v: View? ->
                    multiLegDetailsView.onBuyTicketClicked(
                        requestId, proposalUuid,
                        v!!
                    )
                })
                buttonAction = "buy_ticket"
            } else if (this.isCancelRide(callToAction.type)) {
                this.setCallToActionVisible(false)
            } else if (!TextUtils.isEmpty(callToAction.url) || !TextUtils.isEmpty(callToAction.packageName)) {
                val multiLegDetailsView = this
                binding.btnAction.setOnClickListener(OnClickListener { v: View? ->
                    multiLegDetailsView.onOpenUrlClicked(
                        legsCount,
                        callToAction, v!!
                    )
                })
                buttonAction = "open_url"
            } else {
                if (this.isMultiProvidersProposal()) {
                    this.bindAcceptButton()
                    return
                }
                this.bindDismissButton(this.proposalUuid, legsCount, callToAction.buttonText)
            }
        } else {
            this.setCallToActionVisible(false)
        }
    }

    /**
     * Toggles only the container; btnAction's own visibility is left to showState.
     */
    private fun setCallToActionVisible(makeVisible: Boolean) {
        binding.rlBtnAction.visibility = if (makeVisible) VISIBLE else GONE
    }

    /**
     * The click goes to the consent-filtered tracker before the web verification request starts.
     */
    private fun onBuyTicketClicked(requestId: String?, proposalUuid: String?, v: View) {
        this.analytics.trackAnalyticsLog(BuyTicketClickAnalyticsEvent(AccessFromScreenEnum.BookRide, riderId))
        this.fetchWebVerification(requestId, proposalUuid)
    }

    /**
     * Logged with a true flag, unlike the dismiss path; AppLauncher receives both the package name
     * and the URL.
     */
    private fun onOpenUrlClicked(legsCount: Int, action: CallToAction, v: View) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            PublicTransportBuyTicketAnalyticsLog(true, this.proposalUuid, legsCount, action.buttonText)
        )
        AppLauncher.openApp(context, action.packageName, action.url)
    }

    /**
     * The guard makes this a one-shot until resetTimers or reload clears timerStarted.
     */
    private fun startExpiryTimer() {
        if (timerStarted) {
            return
        }
        if (timerDurationSeconds != null && timerDurationSeconds!! > 0) {
            timerStarted = true
            // Despite its name, this holds the full duration in milliseconds.
            val secondsToExpiry = timerDurationSeconds!!.roundToLong() * 1000
            if (timerRemainsSeconds == null) {
                timerRemainsSeconds = timerDurationSeconds!!.roundToLong()
            }
            // Milliseconds left now: the remaining seconds minus the time since readIntentExtras.
            // With a duration of 60.0, 45 seconds remaining and 5 s passed, this is 40000, and the
            // bar starts 20000 ms in.
            val currentTimeFraction = (timerRemainsSeconds!! * 1000 - (System.currentTimeMillis() - startTime))
            logger.debug(
                "timerDuration: " + timerDurationSeconds +
                        ", secondsToExpiry: " + secondsToExpiry +
                        ", timerRemainsSeconds: " + timerRemainsSeconds
            )
            this.startProposalTimer(
                secondsToExpiry, (secondsToExpiry - currentTimeFraction),
                Observer { refreshProposal: Boolean -> this.onTimerTick(refreshProposal) })
        }
    }

    private fun onTimerTick(refreshProposal: Boolean) {
    }

    /**
     * Each failure is logged and shown with its message, or the generic server error when that is
     * empty; the dialog's button leaves the screen through handleBackPress.
     */
    private fun getErrorObserver(): Observer<Exception> {
        return Observer { e: Exception ->
            logger.warning("Failed to get multi leg response", e)
            val text: String?
            if (TextUtils.isEmpty(e.message)) {
                text = context.getString(via.rider.infra.R.string.error_server)
            } else {
                text = e.message
            }
            DialogUtils.showMessageDialogWithAction(
                activity, text,
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> this.handleBackPress() })
        }
    }

    private fun getResponseObserver(): Observer<Pair<MultilegProposalResponse, TripRouteUIModel>> {
        return Observer { (response, tripRouteUIModel): Pair<MultilegProposalResponse, TripRouteUIModel> ->
            // observer for liveData to get eta data
            val multiLegWithLiveData = response.legs
                ?.firstOrNull { multiLeg: MultiLeg ->
                    multiLeg.liveVehicleData != null && !multiLeg.liveVehicleData!!.isEmpty()
                }
            viewModel.onLegSelected(multiLegWithLiveData)

            val legTypes: ArrayList<String> = ArrayList()
            var legsCount = 0
            var currentLegIndex: Int? = null
            var currentLegType: String? = null

            if (response.legs != null && !response.legs!!.isEmpty()) {
                // Positions are 1-based, and legs without a type are left out of legTypes and
                // cannot be current. If several legs are current, the last one wins. For [walk,
                // bus (current), walk], currentLegIndex is 2 and currentLegType is bus.
                val viewModels: List<MultiLegViewWrapper> = response.legs!!.mapIndexed { index, leg: MultiLeg ->
                    val position = index + 1
                    val type = leg.type
                    if (type != null) {
                        legTypes.add(type)
                        if (leg.isCurrent == true) {
                            currentLegIndex = position
                            currentLegType = leg.type
                        }
                    }
                    // The live ETA state is read from the view model at the moment the response
                    // arrives; isLiveEta is true only in the Live state.
                    val state = this.viewModel.getEtaDataLiveData().value?.vehicleLiveDataState
                    MultiLegViewWrapper(leg, isLiveEta = state === VehicleLiveDataState.Live)
                }

                // LOADED makes the button area visible first, so bindCallToAction can still hide
                // it afterwards.
                this.showState(State.LOADED)
                val legCards: List<MultiLegViewWrapper> = viewModels.toList()
                // legsCount equals the number of legs returned; the wrapped cards are used here
                // only for their count.
                legsCount = legCards.size
                this.bindCallToAction(response.callToAction, legsCount, this.requestId, this.proposalUuid)
                val banner = response.footerBanner
                // The banner shows only when it has a message; the icon is optional.
                if (banner != null && banner.message != null) {
                    binding.footerBannerView.text = banner.message
                    if (banner.icon != null) {
                        binding.footerBannerView.icon = banner.icon
                    }
                    binding.footerBannerView.setVisibility(VISIBLE)
                } else {
                    binding.footerBannerView.setVisibility(GONE)
                }
                if (resultListener != null) {
                    resultListener!!.onLegsLoaded(response.legs!!)
                }
            } else {
                // A null or empty leg list shows the error page, whose retry button runs a
                // non-silent load.
                this.showState(State.ERROR)
                binding.btnTryAgain.setOnClickListener { v: View? -> this.loadProposal() }
            }

            val callToAction = response.callToAction
            val isTicket = "BUY_TICKET" == callToAction?.type
            // Logged for empty responses too, with a count of 0 and no types. In that case
            // buttonAction keeps whatever the last binding set, while isTicket is derived directly
            // from the response.
            viewModel.logItineraryImpression(
                legsCount, legTypes, proposalId, proposalUuid, proposalPosition, requestId,
                source, currentLegIndex, currentLegType, interModalData, proposalType, buttonAction, isTicket,
                tripRouteUIModel
            )
            // Only multi_providers proposals get the expiry bar; startExpiryTimer's guard keeps
            // later polls from restarting it.
            if (this.isMultiProvidersProposal()) {
                this.startExpiryTimer()
            }
        }
    }

    /**
     * Full display width in pixels, taken from the activity's WindowManager, so setActivity must
     * have run first.
     */
    private val screenWidth: Int
        get() {
            val display = (activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            display.getSize(size)
            return size.x
        }

    /**
     * Cancelling a running ValueAnimator also invokes its end listener, so the timer observer
     * still receives true during a reset.
     */
    private fun resetTimers() {
        isActive = false
        timerStarted = false
        if (animator != null) {
            animator!!.cancel()
        }
        if (progressTimer != null) {
            progressTimer!!.cancel()
        }
    }

    /**
     * LOADING keeps the list INVISIBLE so it holds its layout space, whereas ERROR removes it with
     * GONE.
     */
    private fun showState(state: State) {
        when (state) {
            State.ERROR -> {
                binding.tripDetailsView.visibility = GONE
                binding.recyclerView.visibility = GONE
                binding.rlBtnAction.visibility = GONE
                binding.btnAction.visibility = GONE
                binding.llErrorPage.visibility = VISIBLE
            }

            State.LOADING -> {
                binding.tripDetailsView.visibility = VISIBLE
                binding.recyclerView.visibility = INVISIBLE
                binding.rlBtnAction.visibility = GONE
                binding.btnAction.visibility = GONE
                binding.llErrorPage.visibility = GONE
            }

            State.LOADED -> {
                binding.tripDetailsView.visibility = VISIBLE
                binding.recyclerView.visibility = VISIBLE
                binding.rlBtnAction.visibility = VISIBLE
                binding.btnAction.visibility = VISIBLE
                binding.llErrorPage.visibility = GONE
            }

            else -> {}
        }
    }

    /**
     * Used when the ride finishes; it follows the same reset order as the other exits.
     */
    private fun closeActivity() {
        this.resetTimers()
        viewModel.resetScreen()
        if (resultListener != null) {
            resultListener!!.onClose()
        }
    }

    /**
     * The actions sent from this view are ACCEPT_PROPOSALS and RESET_TO_INITIAL.
     */
    private fun notifyAction(action: String) {
        this.resetTimers()
        viewModel.resetScreen()
        if (resultListener != null) {
            resultListener!!.onAction(action)
        }
    }

    /**
     * Re-arms the flags and shows the loading state. It then loads once and starts polling, with
     * both calls using the same response observer so every result goes through one binding path.
     * Item animations are turned off before the first results arrive.
     */
    fun reload(requestLiveEta: Boolean) {
        this.isActive = true
        this.timerStarted = false
        this.liveEtaRequested = requestLiveEta
        this.showState(State.LOADING)
        binding.recyclerView.itemAnimator = null
        loadProposal()
        if (this.proposalUuid != null) {
            viewModel.startPollingData(
                this.getContext(), proposalUuid!!, this.proposalUuid, null,
                this.getResponseObserver(), false
            )
        }
    }

    /**
     * Acts only when a status is already known and the new one differs. A null status closes the
     * view. BOARDED stores the new intermodal data so later loads send the new status. Other
     * changes are ignored, and the old status is kept.
     */
    fun onRideStateChanged(rideState: HeartbeatInfo) {
        val interModalData = rideState.interModalData

        val currentRideStatus: RideStatus? = if (this.interModalData != null) this.interModalData!!.getRideStatus() else null
        val newRideStatus = rideState.rideDetailsStatus
        if (currentRideStatus != null && currentRideStatus !== newRideStatus) {
            if (newRideStatus == null) {
                logger.info("Finished ride, close the activity")
                closeActivity()
            } else if (newRideStatus === RideStatus.BOARDED) {
                logger.info("Boarded the ride, update legs")
                this.interModalData = interModalData
            }
        }
    }

    /**
     * Starts heartbeat collection now that an activity is available.
     */
    fun setActivity(activity: ViaRiderBaseActivity, calledFromActivity: Boolean) {
        this.activity = activity
        observeHeartBeats()
    }

    /**
     * Strings come from the application's Lokalise-backed resources rather than from this view's
     * context.
     */
    fun getStringResource(id: Int): String {
        return ViaRiderApplication.getInstance().lokaliseResources.getString(id)
    }

    fun setResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }

    /**
     * Without extras nothing changes. Bundle getters return 0 for missing numbers, so the id,
     * position and duration become 0 rather than null, and a zero duration leaves the expiry bar
     * off.
     */
    fun readIntentExtras(intent: Intent?) {
        val extras = intent?.extras
        if (extras != null) {
            proposalUuid = extras.getString("proposal_uuid", null)
            interModalData = extras.getSerializable("inter_modal_data") as InterModalData?
            proposalType = extras.getString("proposal_type", "multi_leg_public_transportation")
            proposalId = extras.getLong("proposal_id")
            proposalPosition = extras.getInt("PROPOSAL_POSITION")
            timerDurationSeconds = extras.getDouble("PROPOSAL_TIMER_DURATION")
            timerRemainsSeconds = extras.getLong("PROPOSAL_TIMER_REMAINS_SECONDS")

            // Marks when the remaining-time value was captured, so startExpiryTimer can subtract
            // the time spent since.
            this.startTime = System.currentTimeMillis()

            requestId = extras.getString("request_id")
            source = extras.getString("source")
        }
    }

    enum class State {
        LOADING,
        LOADED,
        ERROR
    }

    /**
     * The only channel through which this view reports loaded legs, back presses, closes and
     * chosen actions to its host.
     */
    interface ResultListener {
        fun onClose()

        fun onLegsLoaded(legs: List<MultiLeg>)

        fun onAction(action: String)

        fun onBackPressed()
    }

    companion object {
        /**
         * One logger shared by all instances, including the error observers and timers.
         */
        val logger: ViaLogger = ViaLogger.getLogger(MultiLegDetailsView::class.java)
    }
}
