/*
 * Hosts a bottom sheet whose content setViewType switches, and reports the resulting height to the
 * screen layout. Child views report height changes through observers, which update the sheet's
 * peek height. Changes from the POI view are also passed to the map camera mover, so map padding
 * follows the sheet. onInit must run before setViewModel, because the POI view is created there.
 */
package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ridewithvia.mts.maricopamet.R
import via.rider.components.passengers.ChangePlusOneTypesView
import via.rider.databinding.AddressBottomLayoutBinding
import via.rider.features.common.use_case.MapCameraMover
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.BottomSheetListener
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension

/**
 * Custom BottomSheetView that can switch its content between POI Selections,
 * Passengers change view and Pickup/Dropoff
 */
class AddressBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InjectableBottomView<AddressBottomLayoutBinding, AddressesViewModel>(
    context, attrs, defStyleAttr
), BottomSheetListener {

    companion object {

        private val logger = ViaLogger.getLogger(AddressBottomView::class.java)
    }

    enum class ViewType {
        PICKUP_DROPOFF, CHANGE_PASSENGERS, POI_SELECTION
    }

    /**
     * Set from outside. It must be assigned before the POI view reports a new positive height, or
     * the lateinit access in updatePeekHeight throws.
     */
    lateinit var updateMapPaddingInteractor: MapCameraMover

    /**
     * Changed only through setViewTypeAndState; onViewModelReady reads it to decide whether to
     * redraw pickup/dropoff.
     */
    var currentViewType: ViewType = ViewType.PICKUP_DROPOFF
        private set
    private var passengersView: ChangePlusOneTypesView? = null
    /**
     * Last peek height applied through updatePeekHeight. It differs from getPeekHeight, which asks
     * the sheet and includes its sticky bottom view.
     */
    private var peekHeight: Int = 0
    private var expanded = false
    private lateinit var poiSelectionView: PoiSelectionView

    // region Dimension Calculation

    private fun updatePeekHeight(newPeekHeight: Int) {
        if (newPeekHeight > 0 && newPeekHeight != peekHeight) {
            logger.debug("updatePeekHeight peekHeight = $newPeekHeight")
            binding.bottomSheetView.setPeekHeight(newPeekHeight)
            setPeekHeight(newPeekHeight)
            expanded = true
            logger.debug("Sending UpdateMapPaddingEvent with peekHeight = $newPeekHeight")
            updateMapPaddingInteractor.notifyMapHeight(newPeekHeight)
        }
    }

    // endregion

    // region Change Passenger View

    private fun initPassengersView() {
        passengersView = binding.changePlusOneTypesView
        passengersView?.setOnViewHeightChangeObserver {
            onPassengersViewHeightChanged(it)
        }
    }

    /**
     * The callback carries only Unit, so the height is read back from the passengers view itself,
     * and only while that view is visible. This path sets the sheet peek and the view's layout
     * height directly, without changing the stored peekHeight or the map padding.
     */
    private fun onPassengersViewHeightChanged(height: Unit) {
        if (passengersView?.visibility == VISIBLE) {
            val peekHeight = passengersView?.bottomSheetPeekHeight ?: 0
            if (peekHeight > 0) binding.bottomSheetView.setPeekHeight(peekHeight)
            val layoutParams = passengersView?.layoutParams
            val initialLayoutHeight = layoutParams?.height
            logger.debug(
                "ChangePlusOneTypesView, peekHeight = $peekHeight, layoutParams.height $initialLayoutHeight mScreenHeight: $screenHeight"
            )
            layoutParams?.height = peekHeight
            passengersView?.layoutParams = layoutParams
            passengersView?.requestLayout()
            getViewModel().calculateHeightView()
        }
    }

    // endregion

    private fun setPeekHeight(newPeekHeight: Int) {
        logger.debug("setPeekHeight, peekHeight = $newPeekHeight")
        peekHeight = newPeekHeight;
    }

    private fun initPoiSelectionView() {
        // Created in code rather than taken from the binding, so setViewModel can reach it only
        // after onInit.
        poiSelectionView = PoiSelectionView(context);
        poiSelectionView.setOnViewHeightChangeObserver() {
            onPoiViewHeightChanged(it)
        }
    }

    // region Poi Selection

    private fun onPoiViewHeightChanged(newPeekHeight: Int) {
       updatePeekHeight(newPeekHeight)
    }

    /**
     * Used for CHANGE_PASSENGERS: the sheet is hidden, and the passengers view is shown and filled
     * with data.
     */
    private fun hideBottomSheet() {
        binding.bottomSheetView.visibility = GONE
        binding.changePlusOneTypesView.show()
        binding.changePlusOneTypesView.showWithData()
    }

    private fun showPoiSelectionInBottomSheet() {
        // updateUI runs first so that the peek height read next reflects the current POI content.
        // A peek of 0 leaves the sheet as it was.
        poiSelectionView.updateUI();
        val peekHeight = poiSelectionView.getBottomSheetPeekHeight()
        logger.debug("showPoiSelectionViewInBottomSheet, peekHeight = $peekHeight")
        if (peekHeight > 0) {
            // The sheet opens collapsed, the user cannot hide it, and it has a transparent outside
            // area that ignores touches and no close button.
            binding.bottomSheetView.showView(
                poiSelectionView,
                null,
                peekHeight,
                false,
                BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.STATE_COLLAPSED,
                false
            ).setHideable(false).setTouchOutsideColor(R.color.transparent).hideBlurView()
                .setHideStates(BottomSheetBehavior.STATE_HIDDEN).setUserActionsDisabled(false)
                .setDisableUserActions(false).setCloseButtonVisible(false)
                .setTouchOutsideEnabled(false)
        }
    }

    // endregion

    // region Booking Form Data Bindings

    fun setViewType(viewType: ViewType) {
        setViewTypeAndState(viewType, BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * targetState reaches only the pickup/dropoff branch; POI selection always opens collapsed.
     * The view model recomputes heights after every switch.
     */
    fun setViewTypeAndState(viewType: ViewType, targetState: Int) {
        currentViewType = viewType;
        when (viewType) {
            ViewType.PICKUP_DROPOFF -> showPickupDropoff(
                initPeekHeight = peekHeight,
                initTargetState = targetState
            )

            ViewType.POI_SELECTION -> showPoiSelectionInBottomSheet()
            ViewType.CHANGE_PASSENGERS -> hideBottomSheet()
        }
        getViewModel().calculateHeightView()
    }

    // endregion

    // region View Lifecycle

    /**
     * Initializes all child views.
     */
    override fun onInit() {
        initPassengersView()
        initPoiSelectionView()
        binding.bottomSheetView.setStateListener(this)
    }

    override fun getLayoutResourceId(): Int = R.layout.address_bottom_layout

    override fun onStateChanged2(
        bottomSheet: View,
        newState: Int
    ) {
        super.onStateChanged2(bottomSheet, newState)
        logger.debug("onBottomSheetStateChanged, newState = $newState")
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            expanded = true
        }
        getViewModel()?.onSheetStateChanged(newState)
    }

    fun getBottomSheetState(): Int = binding.bottomSheetView.state

    override fun onDetachedFromWindow() {
        // Later height callbacks, setViewModel and resetPassengersView then skip the passengers
        // view through their safe calls.
        passengersView = null
        super.onDetachedFromWindow()
    }

    fun getPeekHeight(): Int {
        return binding.bottomSheetView.peekHeightIncludingStickBottomView;
    }

    fun showPickupDropoff(
        initPeekHeight: Int? = null,
        initTargetState: Int? = BottomSheetBehavior.STATE_COLLAPSED
    ) {
    }

    /**
     * With every [AddressBottomView] is binded respective data set.
     * From while on control data handling handling.
     */
    override fun bindViewModel(addressesViewModel: MutableLiveData<AddressesViewModel>?) {
        binding.addressesLiveData = addressesViewModel
    }

    /**
     * Reports the sheet height as a BOTTOM dimension only in an idle trip state that is not a
     * set-on-map state, and only while the view model says ANIMATE_VISIBLE. Every other case
     * reports 0 by 0; for example, during set-on-map the result is 0 even if the sheet is showing.
     */
    override fun getDimensions(): List<ViewDimension> {
        val currentState = TripStateMachine.instance.state
        val isVisible = getViewModel().getAnimatedVisibility()
        if (currentState is IdleState<*> && currentState !is SetOnMapInterface<*> && isVisible == AnimatedVisibility.ANIMATE_VISIBLE) {
            val bottomHeight = getPeekHeight()
            logger.debug(
                "getDimensions, peekHeight = $peekHeight bottomHeight: $bottomHeight animatedVisibility: $isVisible"
            )
            return listOf(
                ViewDimension(
                    AddressBottomView::class.java, DimensionType.BOTTOM, bottomHeight, measuredWidth
                )
            )
        } else {
            // Hide the view
            return listOf(
                ViewDimension(
                    AddressBottomView::class.java, DimensionType.BOTTOM, 0, 0
                )
            )
        }
    }

    /**
     * The same live data goes to both child views. poiSelectionView is lateinit, so this throws if
     * onInit has not run yet.
     */
    override fun setViewModel(viewModel: MutableLiveData<AddressesViewModel>) {
        super.setViewModel(viewModel)
        passengersView?.setViewModel(viewModel)
        poiSelectionView.setViewModel(viewModel)
    }

    fun resetPassengersView() {
        passengersView?.hide()
    }

    /**
     * Redraws pickup/dropoff with its default peek and state only when that is the active type;
     * other types keep their content.
     */
    override fun onViewModelReady(viewModel: AddressesViewModel?) {
        super.onViewModelReady(viewModel)
        if (currentViewType == ViewType.PICKUP_DROPOFF) {
            showPickupDropoff()
        }
    }

    // endregion

}
