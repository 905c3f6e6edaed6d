/*
 * Lets the rider change how many extra passengers and extra items ride along, shown as one row
 * view per type. showWithData asks the activity-scoped ExtraPassengersViewModel to load the types
 * and toggles a loading animation through the progress callback. A successful response stores
 * editable copies of the type lists and rebuilds the rows, prefilled with counts from
 * PlusOneManager. After that, each row change re-evaluates which + and − buttons are enabled
 * against the response limits. Done saves both lists to the concession manager, notifies
 * AddressesViewModel and hides the view; a load error goes to TripStateMachine instead.
 */
package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mparticle.MParticle
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.AddressesBaseBinding
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.frontend.entity.rider.PlusOneTypesWrapper
import via.rider.frontend.response.GetPassengersTypesResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.interfaces.ActionCallback
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.KeyboardUtils
import via.rider.infra.utils.ListUtils
import via.rider.managers.PlusOneManager
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.IdlePlusOneTypesErrorEvent
import via.rider.statemachine.states.idle.IdleState
import via.rider.util.PlusOneJsonUtils
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseCustomView
import via.statemachine.Event

class ChangePlusOneTypesView
    @JvmOverloads
        constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCustomView<AddressesBaseBinding, AddressesViewModel>(context, attrs, defStyleAttr)
                    , View.OnFocusChangeListener {

    companion object {
        private val LOGGER = ViaLogger.getLogger(ChangePlusOneTypesView::class.java)
    }

    private var progressObserver: Observer<Boolean>? = null
    // Called after the view is shown and after every loading toggle, so a host can re-read
    // bottomSheetPeekHeight. It stays null until setOnViewHeightChangeObserver is called.
    private var viewHeightObserver: Observer<Unit>? = null
    // These lists hold the same instances that are bound into the rows and later saved on Done.
    private var passengerTypes: List<PlusOneType>? = null
    private var itemTypes: List<PlusOneType>? = null
    private lateinit var passengersViewModel: ExtraPassengersViewModel
    private val passengerActionCallback: ActionCallback<PlusOneType>

    init {
        // The context must be a FragmentActivity or this cast throws. Scoping the view model to
        // the activity shares it with other views of that activity.
        passengersViewModel = ViewModelProvider(context as FragmentActivity)[ExtraPassengersViewModel::class.java]
        // Rows call this with the type they changed. updateButtonStates recomputes from the full
        // lists, so that argument does not steer the result.
        passengerActionCallback = ActionCallback { plusOneType ->
            updateButtonStates(
                plusOneType
            )
        }
    }

    // This stays null until the first successful load, and until then populateViews and
    // updateButtonStates skip their work.
    private var response: GetPassengersTypesResponse? = null

    // The response is kept for its limits and titles. The editable lists are built with
    // PlusOneManager.copyTypes from the response's passenger and item lists.
    private fun onPassengersTypesLoaded(response: GetPassengersTypesResponse) {
        this.response = response
        passengerTypes = PlusOneManager.copyTypes(response.plusOneTypePassengers)
        itemTypes = PlusOneManager.copyTypes(response.plusOneTypeItems)

        populateViews()
    }

    private fun resolveTitle(response: GetPassengersTypesResponse): String {
        return if (!response.title.isNullOrEmpty())
            response.title!!
        else
            resources.getString(R.string.any_additional_passengers)
    }

    private fun fetchPassengerTypes() {
        passengersViewModel.loadPlusOneTypes(
            ExtraPassengersViewModel.PassengersSource.IdleState,
            progressCallback,
            responseListener,
            errorListener
        )
    }

    // This assumes viewModel.currentState is an IdleState; any other state makes the cast throw.
    // The counts sent here come from that state's payload, which holds the counts before any edit.
    // Phase is "set_pu_do" when there is no ride id, otherwise "wfr" together with the ride id.
    private fun logAnalyticsStart(response: GetPassengersTypesResponse) {
        val rideId = RepositoriesContainer.getInstance().rideRepository.rideId.orElse(null)
        val paxCountsJson = PlusOneJsonUtils.toPassengerCountsJsonArray(response.plusOneTypePassengers)
        val extraItemsCountsJson = PlusOneJsonUtils.toPassengerCountsJsonArray(response.plusOneTypeItems)

        AnalyticsLogger.logCustomProperty("change_pax_start", MParticle.EventType.Transaction, hashMapOf<String, String>().apply {
            put("num_of_pax", (viewModel.currentState as IdleState<*>).payload.passengersCount.toString())
            put("pax_types", paxCountsJson)
            if (rideId == null) {
                put("phase", "set_pu_do")
            } else {
                put("phase", "wfr")
                put("ride_id", rideId.toString())
            }
            put("num_of_extra_items", (viewModel.currentState as IdleState<*>).payload.plusOneTypesItemsCount.toString())
            put("extra_items_types", extraItemsCountsJson)
        })
    }

    // The selection is saved before onPlusOneTypesChanged runs, so the view model sees the new
    // types.
    private fun onDoneButtonClicked() {
        LOGGER.info("onDoneButtonClicked: plusOneTypes = $passengerTypes, plusOneTypesItems = $itemTypes")
        RepositoriesContainer.getInstance().concessionPlusOneResponseManager.setSelectedTypes(PlusOneTypesWrapper(passengerTypes, itemTypes))

        viewModel.onPlusOneTypesChanged()
        this@ChangePlusOneTypesView.hide()
    }

    // Each read of these getters creates a fresh listener that forwards to the matching private
    // handler.
    private val errorListener: ErrorListener
        get() = ErrorListener { onErrorEvent(it) }

    private val progressCallback: ActionCallback<Boolean>
        get() = ActionCallback { onProgressChanged(it) }


    private val responseListener: ResponseListener<GetPassengersTypesResponse>
        get() = ResponseListener { onPassengersTypesLoaded(it) }

    // A null or empty list adds no rows.
    private fun addPassengerViews(allPlusOneTypes: List<PlusOneType>?, plusOneTypes: List<PlusOneType>?) {
        if (plusOneTypes == null || ListUtils.isEmpty(plusOneTypes)) {
            return
        }

        for (currType in plusOneTypes) {
            binding.changePassengersList.addView(createPassengerView(applySelectedCount(currType, allPlusOneTypes)))
        }
    }

    // Mutates and returns the same instance, copying the count from the first entry with the same
    // id. For example, if the response has type 3 with count 0 and the current types hold type 3
    // with count 2, the row shows 2. Without a match, the response's count stays.
    private fun applySelectedCount(originalType: PlusOneType, allPlusOneTypes: List<PlusOneType>?): PlusOneType {
        if (!ListUtils.isEmpty(allPlusOneTypes)) {
            for (item in allPlusOneTypes!!) {
                if (originalType.id == item.id) {
                    originalType.currentPassengersCount = item.currentPassengersCount
                    break
                }
            }
        }

        return originalType
    }

    // The APIError is sent as the event payload. The loading state is not reset here.
    private fun onErrorEvent(e: APIError) {
        TripStateMachine.instance
            .dispatch(Event.Builder(IdlePlusOneTypesErrorEvent::class.java).setPayload(e))
        this.hide()
    }

    private fun onProgressChanged(isVisible: Boolean?) {
        isVisible?.let { setLoading(it) }
    }

    private fun createPassengerView(plusOneType: PlusOneType): PassengerElementView {
        return PassengerItemView(context).bind(plusOneType, passengerActionCallback)
    }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    // The done listener is set on each call; setting it again replaces the previous listener
    // rather than adding another.
    fun showWithData() {
        visibility = VISIBLE
        fetchPassengerTypes()
        viewHeightObserver?.onChanged(Unit)
        binding.changePlusOneTypesBottomView.setOnClickListener { view -> onDoneButtonClick(view) }
    }

    val bottomSheetPeekHeight: Int
        get() = measureHeight(binding.rootLayout)
    override fun getLayoutResourceId(): Int = R.layout.change_plus_one_types_layout

    override fun bindViewModel(vm: MutableLiveData<AddressesViewModel?>) {
        binding.setAddressesViewModel(vm)
    }

    fun setOnViewHeightChangeObserver(observer: Observer<Unit>) {
        viewHeightObserver = observer
    }

    // Width is fixed to the screen width and height is capped at the screen height, so the result
    // is the content height needed at full width.
    private fun measureHeight(target: View): Int {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)

        target.measure(widthMeasureSpec, heightMeasureSpec)
        return target.measuredHeight
    }

    private fun onDoneButtonClick(view: View) {
        onDoneButtonClicked()
    }

    // For passengers, + stays enabled while the total is below maximumTotalPassengersCount, and −
    // while the total is above 1. For example, with a maximum of 4 and a total of 4, + is disabled
    // on every passenger row. Items follow the same rule against maximumTotalItemsCount, except
    // that − works down to 0. Nothing changes before the response arrives.
    private fun updateButtonStates(changedItem: PlusOneType?) {
        if (passengerTypes != null && !passengerTypes!!.isEmpty()) {
            // Update enable state of + and - buttons
            val currPassengersCount = PlusOneManager.totalPassengers(passengerTypes!!)
            if (response != null) {
                val maxPassengers = currPassengersCount < response!!.maximumTotalPassengersCount
                val minPassengers = currPassengersCount > 1

                setAddPassengersEnabled(maxPassengers, true)
                setRemovePassengersEnabled(minPassengers, true)
            }
        }

        if (itemTypes != null && !itemTypes!!.isEmpty()) {
            // Update enable state of + and - buttons
            val currItemsCount = PlusOneManager.totalPassengers(itemTypes!!)

            if (response != null) {
                val maxItems = currItemsCount < response!!.maximumTotalItemsCount
                val minItems = currItemsCount > 0

                setAddPassengersEnabled(maxItems, false)
                setRemovePassengersEnabled(minItems, false)
            }
        }
    }

    // A findPassengers value of true targets passenger rows and false targets item rows.
    private fun setAddPassengersEnabled(enabled: Boolean, findPassengers: Boolean) {
        forEachPassengerView(
            { view: PassengerElementView? ->
                view?.setAddPassengersBtnEnabled(
                    enabled
                )
            }, findPassengers
        )
    }

    private fun setRemovePassengersEnabled(enabled: Boolean, findPassengers: Boolean) {
        forEachPassengerView(
            { view: PassengerElementView? ->
                view?.setRemovePassengersBtnEnabled(
                    enabled
                )
            }, findPassengers
        )
    }

    // The Done button is set to INVISIBLE rather than GONE, so the bottom bar keeps its size while
    // loading. The height observer is notified because the content height changes.
    private fun setLoading(isVisible: Boolean) {
        binding.mainScrollView.visibility = if (isVisible) GONE else VISIBLE
        binding.changePlusOneTypesBottomView.setDoneButtonVisibility(if (isVisible) INVISIBLE else VISIBLE)
        binding.lottieLoadingProgress.apply {
            visibility = if (isVisible) VISIBLE else GONE

            if (isVisible) playAnimation() else cancelAnimation()
        }
        viewHeightObserver?.onChanged(Unit)
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(context, view)
        }
    }

    // Clears all rows first, so repeated loads do not duplicate them. Item rows are added only
    // when passenger types exist. Calling call(null) applies the initial button states once the
    // rows exist. setLoading(false) runs even when there is no response.
    private fun populateViews() {
        if (response != null) {
            binding.changePassengersList.removeAllViews()

            if (passengerTypes != null && !passengerTypes!!.isEmpty()) {
                val allPlusOneTypes = PlusOneManager.getInstance().currentTypes?.allPlusOneTypes

                addPassengerViews(allPlusOneTypes, passengerTypes)
                addPassengerViews(allPlusOneTypes, itemTypes)
            }

            passengerActionCallback.call(null)
            progressObserver?.onChanged(true)
            logAnalyticsStart(response!!)

            // Set title
            binding.headerSubtitle.text = resolveTitle(response!!)
            binding.changePlusOneTypesBottomView.setDoneButtonText(resolveConfirmButtonTitle(response!!))
        }

        setLoading(false)
    }

    // Children that are not PassengerElementView are skipped. Each row is matched by its type's
    // isItem flag.
    private fun forEachPassengerView(
        viewActionCallback: ActionCallback<PassengerElementView>,
        findPassengers: Boolean
    ) {
        val container = binding.changePassengersList
        if (container.childCount <= 0) {
            return
        }

        for (i in 0 until container.childCount) {
            if (container.getChildAt(i) !is PassengerElementView) {
                continue
            }

            val view = container.getChildAt(i) as PassengerElementView

            if (findPassengers) {
                if (!view.plusOneType.isItem) {
                    viewActionCallback.call(view)
                }
            } else {
                if (view.plusOneType.isItem) {
                    viewActionCallback.call(view)
                }
            }
        }
    }

    // A null or empty title falls back to the "done" string resource.
    private fun resolveConfirmButtonTitle(response: GetPassengersTypesResponse): String {
        return if (!response.confirmationButtonTitle.isNullOrEmpty())
            response.confirmationButtonTitle!!
        else
            resources.getString(R.string.done)
    }
}
