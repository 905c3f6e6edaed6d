/*
 * Runs the booking details step, which has a collapsible travel reason section whose wheel picker
 * is filled from the shared view model and a notes section whose pickup and dropoff fields are
 * tied to the notes repository. setupStep collapses both sections, optionally wipes entered data,
 * and hands showStep to the base class's handleFlowStep. When travel reasons are enabled, showStep
 * starts the view model load, whose observers toggle the skeleton, fill the picker, and report
 * either to the trip state machine or to caller-supplied callbacks. Title clicks made while the
 * soft keyboard is open are held in waitingForKeyboardClose and pendingClickedView and replayed
 * once the keyboard reports closed. setErrorAndBackCallbacks must run before setupStep for the
 * custom error and back handling to take effect.
 */
package via.rider.components.details

import android.animation.LayoutTransition
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.mparticle.MParticle
import java.util.Collections
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.components.CheckableImageView
import via.rider.components.CustomTypefaceSpan
import via.rider.components.booking.BookingFlowView
import via.rider.components.tracking.BookingFlowTrackingHeaderView
import via.rider.components.tracking.BookingFlowTrackingStep
import via.rider.databinding.BookingTravelDetailsBinding
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint
import via.rider.frontend.entity.ride.TravelReason
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.KeyboardUtils
import via.rider.repository.NotesRepository
import via.rider.repository.TravelReasonRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTravelReasonResponseEvent
import via.rider.statemachine.events.proposal.preschedule.error.TravelReasonErrorEvent
import via.rider.util.KeyboardVisibilityUtils
import via.rider.util.TextFormatUtils
import via.rider.util.TypefaceCache
import via.statemachine.Event

/**
 * Acts as the click listener for both section titles and as a keyboard visibility listener, so one
 * view both receives title clicks and learns when to replay a deferred one.
 */
class BookingTravelReasonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookingFlowView(context, attrs, defStyleAttr),
    View.OnClickListener,
    KeyboardVisibilityUtils.KeyboardVisibilityListener {
    /**
     * Scoped to the hosting activity through ViewModelProvider, so every view in that activity
     * that asks for BookingDetailsViewModel gets this same instance.
     */
    private lateinit var viewModel: BookingDetailsViewModel

    private lateinit var binding: BookingTravelDetailsBinding

    /**
     * Set only by a picker selection and reset to null by clearSelections;
     * needsTravelReasonSelection reads whether it is null.
     */
    var travelReason: TravelReason? = null

    /**
     * Receives the result of needsTravelReasonSelection, plus a direct true whenever a reason is
     * picked; it stays null until setEnableNextButtonObserver is called.
     */
    private var enableNextButtonObserver: Observer<Boolean>? = null
    /**
     * Invoked with Unit after any change that can alter this view's height, such as the skeleton
     * toggling or a section opening or closing.
     */
    private var viewHeightChangeObserver: Observer<Unit>? = null
    /**
     * Set together with pendingClickedView while a click waits for the keyboard to close; both are
     * cleared in setupListeners and on detach.
     */
    private var waitingForKeyboardClose = false
    private var pendingClickedView: View? = null

    /**
     * Once set by setErrorAndBackCallbacks it is never reset; while true, errors go to
     * onErrorCallback and no state machine events are dispatched from this view.
     */
    private var usesCustomCallbacks = false
    private var onErrorCallback: (Exception) -> Unit = {}
    private var onBackPressedCallback: () -> Unit = {}

    init {
        binding = BookingTravelDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        // The cast throws ClassCastException if the view is inflated with a context that is not a
        // FragmentActivity, for example a wrapped context.
        val activity = getContext() as FragmentActivity
        viewModel = ViewModelProvider(activity).get(
            BookingDetailsViewModel::class.java
        )

        // Runs after inflation because every listener is attached to views from the binding.
        setupListeners()
    }

    private fun getProgressObserver(): Observer<Boolean> =
        Observer { visible -> setProgressVisible(visible) }

    /**
     * The response event is dispatched before the picker is filled; a null details list leaves the
     * picker's current items unchanged.
     */
    private fun getResponseObserver(): Observer<TravelReasonResponse> =
        Observer { travelReasonResponse ->
            dispatchPrescheduleResponseEvent()

            val travelReasons = travelReasonResponse.travelReasonDetailsList

            if (travelReasons != null) {
                binding.travelReasonContentBinding.travelReasonsWheelPicker.setItems(travelReasons)
            }
        }

    /**
     * On failure both the travel reason title and its content are hidden, so only the notes
     * section can remain on screen.
     */
    private fun getErrorObserver(): Observer<Exception> =
        Observer { e ->
            logger.warning("Failed to get travel reasons response", e)

            binding.travelReasonTitleBinding.rlTravelReasonTitle.visibility = GONE
            binding.travelReasonContentBinding.llTravelReasonContent.visibility = GONE

            if (usesCustomCallbacks)
                onErrorCallback(e)
            else
                TripStateMachine.instance.dispatch(
                    Event.Builder(TravelReasonErrorEvent::class.java)
                        .setPayload(e)
                )
        }

    /**
     * True while the travel reasons load is in progress, since setProgressVisible shows the
     * skeleton only then.
     */
    val isDetailsSkeletonVisible: Boolean
        get() = binding.detailsSkeletonView.visibility == VISIBLE

    override val flowTrackingHeader: BookingFlowTrackingHeaderView
        get() = binding.flowTrackingHeader

    override val step: BookingFlowTrackingStep
        get() = BookingFlowTrackingStep.DETAILS

    /**
     * The main scroll view and the skeleton are always opposite: show = true gives svDetailsMain
     * GONE and the skeleton VISIBLE, and show = false gives the reverse.
     */
    override fun setProgressVisible(show: Boolean) {
        // Set the requested ui state
        binding.svDetailsMain.visibility = if (!show) VISIBLE else GONE
        binding.detailsSkeletonView.visibility = if (show) VISIBLE else GONE

        // Update any skeleton loaders as needed
        if (show)
            binding.detailsSkeletonView.showSkeleton()
        else
            binding.detailsSkeletonView.hideSkeleton()

        // Notify the callback if needed
        viewHeightChangeObserver?.onChanged(Unit)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Paired with removeListener in onDetachedFromWindow so the listener is only registered
        // while attached.
        KeyboardVisibilityUtils.addListenerToRootView(this, this)
    }

    /**
     * If the soft keyboard is open, the click is stored instead of handled now, so it runs once
     * after the keyboard closes. The keyboard closing shifts the layout, and the stored view is
     * handled against the settled layout.
     */
    override fun onClick(v: View?) {
        // A null view is ignored; otherwise the click is either handled now or deferred, depending
        // on IME visibility.
        if (v != null) {
            // Remember the click so it is handled once the keyboard has closed
            if (isKeyboardVisible(this)) {
                waitingForKeyboardClose = true
                pendingClickedView = v
                KeyboardUtils.hideKeyboard(context, v)
            } else {
                onTitleClicked(v)
            }
        }
    }


    /**
     * Each section has two title ids; a click on either one opens that section, and any other id
     * does nothing.
     */
    private fun onTitleClicked(it: View) {
        when (it.id) {
            R.id.rlTravelReasonTitle,
            R.id.vBookingDetailsTravelReasonTitle -> openSection(TRAVEL_REASON_POSITION)
            R.id.rlNotesTitle,
            R.id.vBookingDetailsNotesTitle -> openSection(NOTE_POSITION)
        }
    }

    /**
     * Asks the window insets whether the IME type is visible, read from the root window of the
     * given view.
     */
    private fun isKeyboardVisible(view: View): Boolean =
        WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets)
            .isVisible(WindowInsetsCompat.Type.ime())

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the pending click here means a replay scheduled before detach finds
        // pendingClickedView null and does nothing.
        KeyboardVisibilityUtils.removeListener(this)
        waitingForKeyboardClose = false
        pendingClickedView = null
    }

    /**
     * Acts only on a keyboard close while a click is pending; the flag is cleared at once so
     * repeated close reports cannot schedule the replay twice.
     */
    override fun onVisibilityChanged(isOpen: Boolean, availableHeight: Int): Boolean {
        if (!isOpen && waitingForKeyboardClose && pendingClickedView != null) {
            waitingForKeyboardClose = false
            // The replay runs 10 ms later on the main thread and rereads pendingClickedView at
            // that time rather than capturing it now.
            ActivityUtil.scheduleOnMainThread({
                pendingClickedView?.let { view ->
                    onTitleClicked(view)
                    pendingClickedView = null
                }
            }, 10)
        }
        // Always returns false.
        return false
    }

    private fun setupListeners() {

        // Animated layout changes are used only when the voice-over check reports off; one
        // LayoutTransition instance is shared by both containers.
        if (!AccessibilityUtils.isVoiceOverEnabled()) {
            val layoutTransition = LayoutTransition()
            // With DISAPPEARING disabled, views going GONE vanish without an animation while
            // appearing views still animate.
            layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
            binding.llContainer.layoutTransition = layoutTransition
            binding.svDetailsMain.layoutTransition = layoutTransition
        }
        waitingForKeyboardClose = false
        pendingClickedView = null
        binding.travelReasonTitleBinding.rlTravelReasonTitle.setOnClickListener(this)
        // A selection logs an analytics property, persists the reason type, updates the title and
        // subtitle, stores the reason, and then signals that Next may be enabled.
        binding.travelReasonContentBinding.travelReasonsWheelPicker.setOnTravelReasonSelectionListener(object : TravelReasonsWheelPicker.TravelReasonSelectionListener {
            override fun onTravelReasonSelected(travelReasonDetails: TravelReason) {
                AnalyticsLogger.logCustomProperty(
                    "travel_reason_click",
                    MParticle.EventType.Transaction,
                    Collections.singletonMap("travel_reason_click", travelReasonDetails.travelReasonType)
                )
                TravelReasonRepository.getInstance(context).save(travelReasonDetails.travelReasonType)
                updateTravelReasonTitle(travelReasonDetails)
                updateTravelReasonSubtitle(true)
                travelReason = travelReasonDetails
                enableNextButtonObserver?.onChanged(true)
            }
        })
        binding.notesTitleBinding.rlNotesTitle.setOnClickListener(this)
        val notesRepository: NotesRepository = AppEntryPoint.getInstance().notesRepository
        // Each notes field gets its own watcher, both built around the same notes repository
        // instance.
        binding.notesContentBinding.cetNotesPickup.addTextChangedListener(PickupNotesTextWatcher(notesRepository))
        binding.notesContentBinding.cetNotesDropoff.addTextChangedListener(DropoffNotesTextWatcher(notesRepository))
    }

    /**
     * Repopulates both notes fields from the repository; these setText calls are also seen by the
     * watchers added in setupListeners.
     */
    private fun restoreNotes() {
        val notesRepository: NotesRepository = AppEntryPoint.getInstance().notesRepository

        binding.notesContentBinding.cetNotesPickup.setText(notesRepository.pickupNotes)
        binding.notesContentBinding.cetNotesDropoff.setText(notesRepository.dropoffNotes)
    }

    /**
     * Works as an accordion: the chosen section is toggled, not forced open, and the other is
     * collapsed, so clicking an already open title closes it.
     */
    private fun openSection(position: Int) {
        when (position) {
            TRAVEL_REASON_POSITION -> {
                toggleTravelReasonsSection(false)
                toggleNotesSection(true)
            }
            NOTE_POSITION -> {
                toggleNotesSection(false)
                toggleTravelReasonsSection(true)
            }
        }
        viewHeightChangeObserver?.onChanged(Unit)
    }

    /**
     * Only dispatched in state machine mode; with custom callbacks, a response goes unreported.
     */
    private fun dispatchPrescheduleResponseEvent() {
        if (!usesCustomCallbacks)
            TripStateMachine.instance.dispatch(
                Event.Builder(PrescheduleTravelReasonResponseEvent::class.java)
            )
    }

    private fun toggleTravelReasonsSection(collapse: Boolean) {

        if (collapse) {
            binding.travelReasonContentBinding.llTravelReasonContent.visibility = GONE
            binding.travelReasonTitleBinding.civTravelReasonSelector.isChecked = false
        } else {
            // Flips the content between VISIBLE and GONE; when it becomes visible, the picker's
            // default selection is reset to its currently selected item.
            binding.travelReasonContentBinding.llTravelReasonContent.visibility =
                if (binding.travelReasonContentBinding.llTravelReasonContent.getVisibility() ==
                    VISIBLE
                ) GONE else VISIBLE

            if (binding.travelReasonContentBinding.llTravelReasonContent.getVisibility() ==
                VISIBLE
            ) {
                binding.travelReasonContentBinding.travelReasonsWheelPicker.setDefaultSelection(
                    binding.travelReasonContentBinding.travelReasonsWheelPicker.selectedItem
                )
            }

            // The selector's checked state is flipped with the content, and
            // updateAccessibilityState reads it to describe the section as expanded or collapsed.
            binding.travelReasonTitleBinding.civTravelReasonSelector.isChecked = !binding.travelReasonTitleBinding.civTravelReasonSelector.isChecked
        }

        val civSelector = binding.travelReasonTitleBinding.civTravelReasonSelector
        val rlTitle = binding.travelReasonTitleBinding.rlTravelReasonTitle
        val tvTitle = binding.travelReasonTitleBinding.tvTravelReasonTitle
        val tvSubtitle = binding.travelReasonTitleBinding.tvTravelReasonSubtitle
        updateAccessibilityState(civSelector, rlTitle, tvTitle, tvSubtitle)
    }

    private fun toggleNotesSection(collapse: Boolean) {

        if (collapse) {
            binding.notesContentBinding.llNotesContent.visibility = GONE
            binding.notesTitleBinding.civNotesSelector.isChecked = false
        } else {
            // Same flip as the travel reason section, without any picker handling.
            binding.notesContentBinding.llNotesContent.visibility = if (binding.notesContentBinding.llNotesContent.getVisibility() == VISIBLE) GONE else VISIBLE
            binding.notesTitleBinding.civNotesSelector.isChecked = !binding.notesTitleBinding.civNotesSelector.isChecked
        }

        logger.debug("notesClicked civNotesSelector.isChecked ${binding.notesTitleBinding.civNotesSelector.isChecked}")
        val civSelector = binding.notesTitleBinding.civNotesSelector
        val rlTitle = binding.notesTitleBinding.rlNotesTitle
        val tvTitle = binding.notesTitleBinding.tvNotesTitle
        val tvSubtitle = binding.notesTitleBinding.tvSubtitle
        updateAccessibilityState(civSelector, rlTitle, tvTitle, tvSubtitle)
    }

    /**
     * Appends the optional label after the notes title and styles only that label. For example,
     * "Notes" plus "(optional)" gives "Notes (optional)", with the spans covering 6 to 16; any
     * exception is logged and the title keeps its previous text.
     */
    private fun updateNotesTitle() {
        try {
            val context = context
            val title =
                context.getString(R.string.notes_title)
            val optional =
                context.getString(R.string.optional)
            val titleWithOptional = "$title $optional"

            val spannableTitle = SpannableStringBuilder(titleWithOptional)

            // indexOf finds the first occurrence, so the spans start wherever the optional text
            // first appears in the combined string.
            val textIndex: Int = titleWithOptional.indexOf(optional)
            val textEndIndex = textIndex + optional.length

            spannableTitle.setSpan(
                CustomTypefaceSpan(
                    TypefaceCache.getFontById(
                        context,
                        R.string.typeface_regular
                    )
                ), textIndex, textEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableTitle.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                ), textIndex, textEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Unlike the other two spans, the size span is INCLUSIVE_INCLUSIVE.
            spannableTitle.setSpan(
                AbsoluteSizeSpan(
                    context.resources.getDimensionPixelSize(R.dimen.optional_text_size)
                ), textIndex, textEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.notesTitleBinding.tvNotesTitle.text = spannableTitle
        } catch (e: java.lang.Exception) {
            logger.warning("Failed to updateNotesTitle", e)
        }
    }

    /**
     * Chooses between the change-reason and select-from-options subtitles; clearSelections passes
     * false and a picker selection passes true.
     */
    private fun updateTravelReasonSubtitle(hasSelection: Boolean) {
        if (hasSelection) {
            binding.travelReasonTitleBinding.tvTravelReasonSubtitle.setText(R.string.change_travel_reason)
        } else {
            binding.travelReasonTitleBinding.tvTravelReasonSubtitle.setText(R.string.select_from_options)
        }
    }

    /**
     * Sends needsTravelReasonSelection to the observer: false means the toggle is on and no reason
     * is stored yet.
     */
    private fun notifyNextButtonState() {
        val needsTravelReasonSelection: Boolean = needsTravelReasonSelection()
        enableNextButtonObserver?.onChanged(needsTravelReasonSelection)
    }

    /**
     * Builds the title plus the chosen reason text, separated by a space, and sets only the reason
     * text in the regular typeface; failures are logged and leave the title as it was.
     */
    private fun updateTravelReasonTitle(travelReasonDetails: TravelReason) {
        try {
            val context = context
            val title =
                context.getString(R.string.travel_reason_with_selection)
            val travelReasonText = travelReasonDetails.travelReasonText
            val titleWithSelection = title + " " + travelReasonText
            val spannableTitle = SpannableStringBuilder(titleWithSelection)
            val textIndex: Int = titleWithSelection.indexOf(travelReasonText!!)
            val textEndIndex = textIndex + travelReasonText.length
            spannableTitle.setSpan(
                CustomTypefaceSpan(
                    TypefaceCache.getFontById(
                        context,
                        R.string.typeface_regular
                    )
                ), textIndex, textEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.travelReasonTitleBinding.tvTravelReasonTitle.text = spannableTitle
        } catch (e: java.lang.Exception) {
            logger.warning("Failed to updateTravelReasonTitle", e)
        }
    }

    /**
     * The content description joins the title, subtitle and the current state, while the announced
     * click action names the opposite state, for example "collapsed" with the action "expand".
     */
    private fun updateAccessibilityState(
        selectorView: CheckableImageView, titleLayout: ViewGroup,
        titleView: TextView, subtitleView: TextView
    ) {
        val context = context
        if (selectorView.isChecked) {
            titleLayout.contentDescription = context.getString(
                R.string.talkback_three_values,
                titleView.text, subtitleView.text, context.getString(R.string.talkback_expanded)
            )
            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(
                context.getString(R.string.talkback_collapse),
                titleLayout
            )
        } else {
            titleLayout.contentDescription = context.getString(
                R.string.talkback_three_values,
                titleView.text, subtitleView.text, context.getString(R.string.talkback_collapsed)
            )
            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(
                context.getString(R.string.talkback_expand),
                titleLayout
            )
        }
    }

    /**
     * Empties the picker, restores the default title and subtitle, clears both notes fields, and
     * pushes the new Next state; the notes repository is dropped last.
     */
    private fun clearSelections() {
        travelReason = null
        binding.travelReasonContentBinding.travelReasonsWheelPicker.setItems(emptyList())
        binding.travelReasonTitleBinding.tvTravelReasonTitle.text = context.getString(R.string.travel_reason)
        updateTravelReasonSubtitle(false)
        binding.notesContentBinding.cetNotesPickup.setText(null)
        binding.notesContentBinding.cetNotesDropoff.setText(null)
        notifyNextButtonState()

        val notesRepository: NotesRepository = AppEntryPoint.getInstance().notesRepository
        notesRepository.drop()
    }

    /**
     * Fresh observers are created on every call and registered with this view's context used as
     * the LifecycleOwner.
     */
    private fun observeViewModel() {
        viewModel.loadTraverReasons(
            context as LifecycleOwner,
            getProgressObserver(),
            getResponseObserver(),
            getErrorObserver()
        )
    }

    private fun showStep(
        showTravelReasons: Boolean,
        showNotes: Boolean
    ) {
        // Load the travel reasons or hide their section
        if (showTravelReasons) {
            observeViewModel()
            binding.travelReasonTitleBinding.rlTravelReasonTitle.visibility = VISIBLE
        }
        else {
            // With no travel reasons to load, the skeleton is hidden here, and the response event
            // is dispatched directly when only notes are shown; if both are off, no event is sent.
            setProgressVisible(false)
            binding.travelReasonTitleBinding.rlTravelReasonTitle.visibility = GONE
            if (showNotes) {
                binding.svDetailsMain.visibility = VISIBLE
                dispatchPrescheduleResponseEvent()
            }
        }

        // Show the flow tracking header and set the callback handlers
        if (usesCustomCallbacks) {
            val header = flowTrackingHeader
            header.reset()
            header.setTitleText(header.context.getString(BookingFlowTrackingStep.DETAILS.titleId))
            header.setBackButtonListener(
                { onBackPressedCallback() },
                "DETAILS"
            )
            header.visibility = VISIBLE
        } else
            setInitialHeaderTexts()

        // Update the default notes view
        binding.notesTitleBinding.rlNotesTitle.visibility = if (showNotes) VISIBLE else GONE
        // The notes title and saved notes are refreshed on every showStep, even when the notes
        // section is hidden.
        updateNotesTitle()
        restoreNotes()

        // Notify the callback if needed
        viewHeightChangeObserver?.onChanged(Unit)
    }

    /**
     * Returns true when the travel reason toggle is off or a reason has been chosen; with the
     * toggle on and nothing picked, it returns false.
     */
    fun needsTravelReasonSelection(): Boolean =
        !FeatureTogglesEntryPoint.get().getLocalRepository().isShowTravelReasonPopup || travelReason != null

    /**
     * Switches the view into custom callback mode for errors, back presses and header setup; call
     * it before setupStep.
     */
    fun setErrorAndBackCallbacks(
        onError: (error: Exception) -> Unit,
        onBackPressCallback: () -> Unit,
    ) {
        usesCustomCallbacks = true
        onErrorCallback = onError
        onBackPressedCallback = onBackPressCallback
    }

    /**
     * Pushes the current state immediately, so the observer does not need to wait for the next
     * change.
     */
    fun setEnableNextButtonObserver(observer: Observer<Boolean>) {
        this.enableNextButtonObserver = observer
        notifyNextButtonState()
    }

    fun setAddresses(
        originAddress: String?, destinationAddress: String?,
        originLatLng: LatLng?, destinationLatLng: LatLng?
    ) {
        // Each address string is handed to bindTextOrHide for its pickup or dropoff label, and the
        // coordinates are kept on the view's properties.
        TextFormatUtils.bindTextOrHide(originAddress, binding.notesContentBinding.tvNotesPickupAddress)
        TextFormatUtils.bindTextOrHide(destinationAddress, binding.notesContentBinding.tvNotesDropoffAddress)
        this.originLatLng = originLatLng
        this.destinationLatLng = destinationLatLng
    }

    fun setOnViewHeightChangeObserver(observer: Observer<Unit>) {
        this.viewHeightChangeObserver = observer
    }

    fun setupStep(
        clearData: Boolean,
        isFirstStep: Boolean
    ) {
        // The first-step flag is also used as the timeslots request flag.
        setupStep(clearData, isFirstStep, isFirstStep)
    }

    /**
     * Feature toggles are read once here, and showStep receives those values through the lambda
     * passed to handleFlowStep.
     */
    fun setupStep(
        clearData: Boolean,
        isFirstStep: Boolean,
        makeTimeslotsMethodsRequest: Boolean
    ) {

        // Always show the view
        visibility = VISIBLE

        // Check which components should be shown
        val showTravelReasonPopup = FeatureTogglesEntryPoint.get().getLocalRepository().isShowTravelReasonPopup
        val pickupAndDropoffNotesEnabled = FeatureTogglesEntryPoint.get().getLocalRepository().isPickupAndDropoffNotesEnabled

        // Collapse both sections
        binding.travelReasonTitleBinding.civTravelReasonSelector.isChecked = false
        binding.notesTitleBinding.civNotesSelector.isChecked = false
        binding.travelReasonContentBinding.llTravelReasonContent.visibility = GONE
        binding.notesContentBinding.llNotesContent.visibility = GONE

        // Wipe any entered data if requested
        if (clearData)
            clearSelections()

        // Adjust the accessibility state
        updateAccessibilityState(
            binding.travelReasonTitleBinding.civTravelReasonSelector, binding.travelReasonTitleBinding.rlTravelReasonTitle,
            binding.travelReasonTitleBinding.tvTravelReasonTitle, binding.travelReasonTitleBinding.tvTravelReasonSubtitle
        )
        updateAccessibilityState(
            binding.notesTitleBinding.civNotesSelector, binding.notesTitleBinding.rlNotesTitle,
            binding.notesTitleBinding.tvNotesTitle, binding.notesTitleBinding.tvSubtitle
        )

        // Run the common flow step handling, then show the enabled sections
        handleFlowStep(
            isFirstStep,
            { showStep(showTravelReasonPopup, pickupAndDropoffNotesEnabled) },
            makeTimeslotsMethodsRequest,
            false
        )
    }

    companion object {
        private val logger: ViaLogger = ViaLogger.getLogger(BookingTravelReasonsView::class.java)
        /**
         * Section identifiers used by onTitleClicked and openSection.
         */
        private const val TRAVEL_REASON_POSITION = 0
        private const val NOTE_POSITION = 1
    }
}
