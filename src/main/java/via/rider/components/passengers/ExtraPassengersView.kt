/*
 * Lets the rider pick how many passengers and items of each type to book. show or showWithHeader
 * passes a callback to handleFlowStep, and that callback asks the activity-scoped view model to
 * load the types. The response listener stores the response and rebuilds one row per type from
 * PlusOneManager's selected types, carrying over counts from its current types. Each row change
 * recounts the totals, enables or disables the add and remove buttons against the response's
 * maximums, tracks count changes and updates the next-button observer. Visibility changes and
 * detaching start and stop two coroutine jobs that collect error flows.
 */
package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import via.rider.components.booking.BookingFlowView
import via.rider.components.tracking.BookingFlowTrackingHeaderView
import via.rider.components.tracking.BookingFlowTrackingStep
import via.rider.databinding.ExtraPassengersLayoutBinding
import via.rider.features.booking_flow.BookingFlowNavigator
import via.rider.features.booking_flow.di.BookingFlowEntryPoint
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.analytics.PassengerUpdateAnalyticsEvent
import via.rider.features.idle.IdleNavigator
import via.rider.features.idle.di.IdleNavigatorEntryPoint
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.frontend.response.GetPassengersTypesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.interfaces.ActionCallback
import via.rider.infra.utils.KeyboardUtils
import via.rider.infra.utils.ListUtils
import via.rider.managers.PlusOneManager
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.proposal.preschedule.PrescheduleExtraPassengersState
import via.rider.util.findFragmentActivity

class ExtraPassengersView : BookingFlowView, View.OnFocusChangeListener {
    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this view
     * during construction.
     */
    private var binding = ExtraPassengersLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Scoped to the activity that context is cast to, so every view in that activity gets the same
     * view model instance.
     */
    internal var viewModel: ExtraPassengersViewModel = ViewModelProvider(context as FragmentActivity)[ExtraPassengersViewModel::class.java]

    /**
     * Set by responseListener. While it is null, recounts change no buttons and rendering only
     * hides the progress indicator.
     */
    private var passengersTypesResponse: GetPassengersTypesResponse? = null
    private var enableNextButtonObserver: Observer<Boolean>? = null
    private var viewHeightObserver: Observer<Unit>? = null

    var onErrorDismissed: (() -> Unit)? = null

    /**
     * Keeps repeated VISIBLE or INVISIBLE callbacks from launching duplicate collectors. Only
     * unsubscribeFromErrorFlows clears it.
     */
    private var errorFlowsSubscribed = false
    private var errorFlowJob: Job? = null
    private var errorFlowJob2: Job? = null

    /**
     * Stays null until the first recount made with a response, so that recount only records a
     * baseline. For example, from null the view records 2, and a later change to 3 tracks from "2"
     * to "3".
     */
    private var previousPassengersCount: Int? = null
    private var fromIdleState: Boolean = true

    private var passengerCountSource: PassengerCountChangedSource = PassengerCountChangedSource.PASSENGERS_STEP

    /**
     * Resolved on first access rather than during construction.
     */
    internal val bookingFlowEntrypoint: BookingFlowEntryPoint by lazy {
        BookingFlowEntryPoint.get(context.findFragmentActivity() as Context)
    }
    internal val bookingFlowNavigator: BookingFlowNavigator by lazy {
        bookingFlowEntrypoint.bookingFlowNavigator
    }

    internal val idleEntrypoint: IdleNavigatorEntryPoint by lazy {
        IdleNavigatorEntryPoint.get(context.findFragmentActivity() as Context)
    }
    internal val idleNavigator: IdleNavigator by lazy {
        idleEntrypoint.idleNavigator
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(context, v)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Only GONE unsubscribes, so an INVISIBLE view keeps collecting errors. Android also calls
        // this method when an ancestor's visibility changes.
        if (listOf(VISIBLE, INVISIBLE).contains(visibility)) {
            subscribeToErrorFlows()
        } else {
            unsubscribeFromErrorFlows()
        }
    }

    /**
     * Every row shares this callback. The handler recounts everything from PlusOneManager and does
     * not use the changed type.
     */
    private val plusOneTypeCallback = ActionCallback<PlusOneType> { plusOneType: PlusOneType? -> onPlusOneTypeChanged(plusOneType) }

    fun setEnableNextButtonObserver(observer: Observer<Boolean>) {
        this.enableNextButtonObserver = observer
        // Pushes the current state at once, so a newly set observer does not wait for the next
        // count change.
        notifyEnableNextButton()
    }

    fun setFromIdleState(fromIdleState: Boolean) {
        this.fromIdleState = fromIdleState
    }

    fun setOnViewHeightChangeObserver(observer: Observer<Unit>) {
        this.viewHeightObserver = observer
    }

    /**
     * Rows are appended in list order. renderPassengerTypes calls this for passengers first and
     * items second, so passenger rows come before item rows.
     */
    private fun addPlusOneViews(selectedTypes: List<PlusOneType?>?, plusOneTypes: List<PlusOneType>?) {
        if (plusOneTypes == null || ListUtils.isEmpty(plusOneTypes)) {
            return
        }

        // Writes the carried-over count directly onto each type object from the passed list before
        // its row is built.
        plusOneTypes.forEach { originalType: PlusOneType ->
            // Carry over the count already chosen for the same type
            if (!ListUtils.isEmpty(selectedTypes)) {
                // Matches by id and stops at the first match, so for a duplicated id the earlier
                // entry's count wins.
                for (selectedType: PlusOneType? in selectedTypes!!) {
                    if (selectedType!!.id == originalType.id) {
                        originalType.currentPassengersCount = selectedType.currentPassengersCount
                        break
                    }
                }
            }

            binding.llChangePassengersList.addView(createElementView(originalType))
        }
    }

    private fun createElementView(plusOneType: PlusOneType): PassengerElementView {
        return PlusOneCountView(context)
            .bind(plusOneType, plusOneTypeCallback)
    }

    private fun loadPassengerTypes() {
        val passengersSource = if (fromIdleState) {
            ExtraPassengersViewModel.PassengersSource.IdleState
        } else {
            ExtraPassengersViewModel.PassengersSource.BookingFlow
        }

        viewModel.loadPlusOneTypes(
            source = passengersSource,
            progressCallback = progressCallback,
            responseListener = responseListener,
            errorListener = ::onLoadError
        )
    }

    /**
     * Passengers can be added while the total is below the maximum and removed only above 1, so at
     * least one passenger remains. With a maximum of 4, a total of 4 disables every add button and
     * a total of 1 disables every remove button.
     */
    private fun onPlusOneTypeChanged(plusOneType: PlusOneType?) {
        val passengersCount =
            if (!getPlusOneTypes().isNullOrEmpty()) {
                val count = PlusOneManager.totalPassengers(getPlusOneTypes())

                passengersTypesResponse?.let {
                    val isAddAvailable = count < it.getMaximumTotalPassengersCount()
                    val isRemoveAvailable = count > 1

                    setAddButtonsEnabled(
                        enabled = isAddAvailable,
                        findPassengers = true
                    )
                    setRemoveButtonsEnabled(
                        enabled = isRemoveAvailable,
                        findPassengers = true
                    )

                    // Tracks an event only when a baseline exists and the total actually changed.
                    previousPassengersCount?.takeIf { it != count }?.let {
                        PassengerUpdateAnalyticsEvent(
                            source = passengerCountSource,
                            from = previousPassengersCount.toString(),
                            to = count.toString()
                        ).track()
                    }

                    previousPassengersCount = count
                }

                count
            } else {
                0
            }

        // Item buttons follow their own maximum and may go down to 0. If there are no item types,
        // the item rows are left untouched.
        if (!getPlusOneTypesItems().isNullOrEmpty()) {
            val count = PlusOneManager.totalPassengers(getPlusOneTypesItems())

            passengersTypesResponse?.let {
                val isAddAvailable = count < it.getMaximumTotalItemsCount()
                val isRemoveAvailable = count > 0

                setAddButtonsEnabled(
                    enabled = isAddAvailable,
                    findPassengers = false
                )
                setRemoveButtonsEnabled(
                    enabled = isRemoveAvailable,
                    findPassengers = false
                )
            }
        }

        // The next button is enabled whenever at least one passenger is counted. If there are no
        // passenger types, the count is 0 and the button stays disabled.
        enableNextButtonObserver?.onChanged(passengersCount > 0)
    }

    private fun notifyEnableNextButton() {
        // The initial value uses a stricter test that also requires the trip state machine to be
        // in the preschedule extra-passengers state.
        enableNextButtonObserver?.onChanged(isPrescheduleWithPassengers())
    }

    private fun setAddButtonsEnabled(enabled: Boolean, findPassengers: Boolean) {
        forEachPassengerElement(
            ActionCallback { element: PassengerElementView? ->
                element!!.setAddPassengersBtnEnabled(enabled)
            },
            findPassengers
        )
    }

    private fun setRemoveButtonsEnabled(enabled: Boolean, findPassengers: Boolean) {
        forEachPassengerElement(
            ActionCallback { element: PassengerElementView? ->
                element!!.setRemovePassengersBtnEnabled(enabled)
            },
            findPassengers
        )
    }

    /**
     * When findPassengers is true, only non-item rows are affected; when it is false, only item
     * rows are. Children that are not PassengerElementView are skipped.
     */
    private fun forEachPassengerElement(viewActionCallback: ActionCallback<PassengerElementView>, findPassengers: Boolean) {
        binding.llChangePassengersList.let { linearLayout ->
            if (linearLayout.childCount > 0) {
                var i = 0
                val length = linearLayout.childCount

                while (i < length) {
                    val child = linearLayout.getChildAt(i)
                    if (child is PassengerElementView) {
                        if (findPassengers) {
                            if (!child.plusOneType.isItem) {
                                viewActionCallback.call(child)
                            }
                        } else {
                            if (child.plusOneType.isItem) {
                                viewActionCallback.call(child)
                            }
                        }
                    }
                    ++i
                }
            }
        }
    }

    /**
     * Each access builds a new callback, and a null loading flag is ignored.
     */
    private val progressCallback: ActionCallback<Boolean>
        get() = ActionCallback { isLoading: Boolean? ->
            isLoading?.let {
                this@ExtraPassengersView.setProgressVisible(it)
            }
        }

    /**
     * Each access builds a new listener. A null response also replaces the stored one, and
     * rendering then only hides the progress indicator.
     */
    private val responseListener: ResponseListener<GetPassengersTypesResponse>
        get() = ResponseListener { response: GetPassengersTypesResponse? ->
            passengersTypesResponse = response
            renderPassengerTypes()
        }

    private fun renderPassengerTypes() {
        if (passengersTypesResponse != null) {
            // Clears the old rows so that reloading does not duplicate them.
            binding.llChangePassengersList.removeAllViews()

            // Item rows are added only when passenger types exist, so an empty passenger list
            // produces no rows at all.
            if (!getPlusOneTypes().isNullOrEmpty()) {
                val selectedPlusOneTypes: List<PlusOneType>? = PlusOneManager.getInstance().currentTypes?.allPlusOneTypes

                addPlusOneViews(selectedPlusOneTypes, getPlusOneTypes())
                addPlusOneViews(selectedPlusOneTypes, getPlusOneTypesItems())
            }

            // Refresh the add/remove buttons and the next button state
            plusOneTypeCallback.call(null)
        }

        // Runs even without a response, so the loading indicator always ends up hidden.
        setProgressVisible(false)
    }

    private fun onLoadError(error: APIError) {}

    private fun subscribeToErrorFlows() {
        if (errorFlowsSubscribed) return

        errorFlowsSubscribed = true

        // The new scope shares the activity lifecycleScope's context and Job, so the collectors
        // are cancelled when that lifecycle ends as well as by unsubscribing.
        val scope = CoroutineScope((context as FragmentActivity).lifecycleScope.coroutineContext)
        val activity = context as FragmentActivity

        // The jobs are kept so that unsubscribeFromErrorFlows can cancel them.
        errorFlowJob = scope.launch(block = ExtraPassengersViewSubscribeToErrorFlowsClosure(activity, this))

        errorFlowJob2 = scope.launch(block = ExtraPassengersViewSubscribeToErrorFlowsClosure2(activity, this))
    }

    /**
     * Runs on GONE and on detach. Clearing the flag lets the next visible state subscribe again.
     */
    private fun unsubscribeFromErrorFlows() {
        errorFlowJob?.cancel()
        errorFlowJob = null
        errorFlowJob2?.cancel()
        errorFlowJob2 = null
        errorFlowsSubscribed = false
    }

    private fun getPlusOneTypes(): List<PlusOneType>? {
        return PlusOneManager.getInstance().selectedTypes?.plusOneTypesPassengers
    }

    private fun getPlusOneTypesItems(): List<PlusOneType>? {
        return PlusOneManager.getInstance().selectedTypes?.plusOneTypesItems
    }

    /**
     * Requires passenger types, the preschedule extra-passengers trip state and a passenger total
     * above 0.
     */
    fun isPrescheduleWithPassengers(): Boolean {
        val state = TripStateMachine.instance.getState()

        return !getPlusOneTypes().isNullOrEmpty()
                && state is PrescheduleExtraPassengersState
                && PlusOneManager.totalPassengers(getPlusOneTypes()) > 0
    }

    override val step: BookingFlowTrackingStep
        get() = BookingFlowTrackingStep.EXTRA_PASSENGERS

    /**
     * Runs through the callback passed to handleFlowStep. The height observer is told because the
     * reload can change the content height.
     */
    private fun onPassengersUpdated() {
        loadPassengerTypes()
        setInitialHeaderTexts()
        viewHeightObserver?.onChanged(Unit)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        with(binding) {
            // The scroll content and the loading animation take turns being visible, and the
            // animation stops when it is hidden.
            svPassengersMain.visibility = if (isVisible) GONE else VISIBLE
            lavLottieLoadingProgress.apply {
                visibility = if (isVisible) VISIBLE else GONE
                if (isVisible) playAnimation() else cancelAnimation()
            }
        }

        flowTrackingHeader.setProgressImportantForAccessibility(isVisible)
        // The height observer is notified because swapping content and spinner changes the view's
        // height.
        viewHeightObserver?.onChanged(Unit)
    }

    override val flowTrackingHeader: BookingFlowTrackingHeaderView get() = binding.flowTrackingHeader

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the collectors on detach even if the view was never set to GONE.
        unsubscribeFromErrorFlows()
    }

    fun setSource(source: PassengerCountChangedSource) {
        passengerCountSource = source
    }

    fun showAsFirstStep(isFirstStep: Boolean) {
        // The same flag is used as makeTimeslotsMethodsRequest, so the timeslots request happens
        // only when this is the first step.
        show(isFirstStep, isFirstStep)
    }

    fun show(isFirstStep: Boolean, makeTimeslotsMethodsRequest: Boolean, continueFlow: Boolean = false) {
        // Becoming visible triggers onVisibilityChanged, which subscribes to the error flows
        // before the flow step runs.
        this.visibility = VISIBLE
        super.handleFlowStep(isFirstStep, Observer<Boolean> { onPassengersUpdated() }, makeTimeslotsMethodsRequest, continueFlow)
    }

    fun showWithHeader() {
        this.visibility = VISIBLE
        // Unlike show, this callback only loads the types and shows the header titled from step.
        // It does not set the initial header texts or notify the height observer.
        super.handleFlowStep(false, Observer<Boolean> {
            loadPassengerTypes()
            flowTrackingHeader.setTitleText(context.getString(step.titleId))
            flowTrackingHeader.visibility = VISIBLE
        }, false, false)
    }
}
