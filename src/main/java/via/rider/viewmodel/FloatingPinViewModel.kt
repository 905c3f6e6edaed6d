/*
 * Drives the floating map pin and the marker behind it from two sources: the trip state machine's
 * current state and the drawer router's screen. Drawer screen emissions and state changes both
 * recompute two LiveData visibility values. Marker visibility is computed before pin visibility,
 * because the pin value reads the marker value. The text, icon and drawable getters derive origin
 * or destination styling from the current state on each call, using the origin and destination
 * selections for addresses. A separate shared flow turns map move events from the state machine
 * into lift and land pin states.
 */
package via.rider.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.configurations.CustomIcon
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ObjectUtils
import via.rider.model.AddressEntity
import via.rider.repository.SeasonalConfigRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.map.BaseMapMoveEvent
import via.rider.statemachine.events.map.MapMoveStartedEvent
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInDestinationState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginCurrentLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginFavoriteMarkerState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginPoiMarkerState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToOriginManualSelectionState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiPublicTransportWithLineDetailsSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithLineDetailsSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.util.DrawableUtils
import via.rider.util.StateDrawables
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener

/**
 * ViewModel handling the logic for the Floating Map Pin.
 *
 * <p>This ViewModel manages:
 * - Pin visibility (visible only in specific states like SetOrigin/SetDestination)
 * - Pin icon and content (Pickup vs Where-to-go styling)
 * - Reacting to state changes and drawer screen changes
 */
class FloatingPinViewModel(
    application: Application,
    private val drawerRouter: DrawerRouter,
    private val tripStateMachine: TripStateMachine
) :
    ViaRiderStateMachineViewModel<IdleState<*>>(application) {

    companion object {
        /**
         * Used only to log the lift and land mapping of map move events.
         */
        private val logger = ViaLogger.getLogger(FloatingPinViewModel::class.java)
    }

    /**
     * Fetched once at construction; its origin and destination selections supply the addresses
     * shown on the pin.
     */
    private val mapSelectionViewModel: LocationSelectionSource = AppEntryPoint.getInstance().getMapActivityController()
    /**
     * Both visibilities start VISIBLE and keep that value until the first drawer emission or state
     * change recomputes them.
     */
    private val markerVisibility = MutableLiveData(View.VISIBLE)
    private val pinVisibility = MutableLiveData(View.VISIBLE)

    init {
        // Collects drawer screens for the lifetime of viewModelScope; each emission launches its
        // update on the main dispatcher, so the LiveData values are set with value rather than
        // postValue.
        viewModelScope.launch {
            drawerRouter.drawerScreenFlow.collect { event ->
                viewModelScope.launch(Dispatchers.Main) {
                    // Only the trip details screen hides the marker and pin here; any other screen
                    // recomputes both from the current state.
                    if (event is TripDetailsDrawerScreen) {
                        markerVisibility.value = View.GONE
                        pinVisibility.value = View.GONE
                    } else {
                        // Order matters: getPinVisibility reads markerVisibility.value, so the
                        // marker must be updated first or the pin would use a stale marker value.
                        markerVisibility.value = getPoiVisibility()
                        pinVisibility.value = getPinVisibility()
                    }
                }
            }
        }
    }

    /**
     * Recomputes visibility on every state change, then hands the change to the base class.
     */
    override fun onStateChanged(
        newState: State<*>?,
        previousState: State<*>?,
        stateChangeType: SpecificStateChangeListener.StateChangeType?,
    ) {
        // Stricter than the drawer collector in init: any visible drawer screen other than home
        // search hides both views, not only trip details.
        if (drawerRouter.isDrawerVisible() && drawerRouter.drawerScreenFlow.value !is HomeSearchDrawerScreen) {
            markerVisibility.value = View.GONE
            pinVisibility.value = View.GONE
        } else {
            // Marker first, for the same reason as in the drawer collector: the pin value depends
            // on the freshly set marker value.
            markerVisibility.value = getPoiVisibility()
            pinVisibility.value = getPinVisibility()
        }
        super.onStateChanged(newState, previousState, stateChangeType)
    }

    /**
     * Exposes the mutable value read-only, so only this class can change it.
     */
    fun getPinVisibilityLiveData(): LiveData<Int> = pinVisibility

    fun getMarkerVisibilityLiveData(): LiveData<Int> = markerVisibility

    /**
     * Asks the base class to resolve a value with IdleState as the matching class and the four
     * POI-selected states as exclusions. The mapper gives VISIBLE and the fallback is GONE, so the
     * marker hides while a POI or public transport line is selected.
     */
    private fun getPoiVisibility(): Int {
        return resolveStateValueWithExclusions(
            listOf(IdleState::class.java),
            listOf(
                OriginPoiPublicTransportWithLineDetailsSelectedState::class.java,
                DestinationPoiPublicTransportWithLineDetailsSelectedState::class.java,
                OriginPoiMarkerSelectedState::class.java,
                DestinationPoiMarkerSelectedState::class.java
            ),
            { _: IdleState<*> ->
                View.VISIBLE
            },
            View.GONE,
        )
    }

    /**
     * Returns the floating pin visibility. The pin is only shown while the marker is visible,
     * and is hidden for a plain origin/destination state that is inside the zone.
     */
    private fun getPinVisibility(): Int {
        // Starts at GONE, so the pin stays hidden whenever the marker is not VISIBLE, without
        // consulting the state.
        var visibility = View.GONE
        if (markerVisibility.value == View.VISIBLE) {
            // The four set-origin and set-destination states are matched, with map-moving,
            // address-editing and public-transport states excluded. The non-null assertion throws
            // if the resolver returns null.
            visibility = resolveStateValueWithExclusions(
                listOf(
                    SetOriginState::class.java,
                    SetDestinationState::class.java,
                    SetOnMapOriginState::class.java,
                    SetOnMapDestinationState::class.java
                ),
                listOf(
                    SetDestinationMapMovingState::class.java,
                    SetOriginMapMovingState::class.java,
                    SetOnMapDestinationMapMovingState::class.java,
                    SetOnMapOriginMapMovingState::class.java,
                    EditOriginAddressState::class.java,
                    EditDestinationAddressState::class.java,
                    OriginPoiPublicTransportWithLineDetailsSelectedState::class.java,
                    DestinationPoiPublicTransportWithLineDetailsSelectedState::class.java
                ),
                { _: IdleState<*> ->
                    if (currentState !is SetOnMapOriginState &&
                        currentState !is SetOnMapDestinationState &&
                        (currentState is SetOriginState || currentState is SetDestinationState) &&
                        (currentState as IdleState<*>).payload.isInZone
                    ) {
                        // Example: a SetOriginState whose payload is in zone gives GONE. A
                        // SetOnMapOriginState gives VISIBLE whatever its zone, because the on-map
                        // checks run before the zone test.
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                },
                View.GONE,
            )!!
        }
        // GONE when the marker is hidden, otherwise the value resolved above.
        return visibility
    }

    /**
     * Returns whether the current state is an origin or destination state that is inside the zone.
     *
     * @return True if the current state is SetOrigin/SetDestination and its payload is in zone.
     */
    fun isOriginOrDestinationState(): Boolean {
        // Matches SetOriginState and SetDestinationState and returns their in-zone flag. Any other
        // state gives false, so the icon and visibility helpers below treat it as the inactive
        // case.
        return resolveCollectionStateValue(
            Arrays.asList(
                SetOriginState::class.java,
                SetDestinationState::class.java
            ),
            { castState: IdleState<*> ->
                isOriginInZone(castState)
            },
            false,
        )
    }

    /**
     * Reads statePayload, whereas the pin visibility check reads payload.
     */
    private fun isOriginInZone(castState: IdleState<*>): Boolean {
        return castState.statePayload.isInZone
    }

    /**
     * False for any state that is not an IdleState, including a null current state.
     */
    fun isIdleInZone(): Boolean {
        return ifStateReturnOrElse(IdleState::class.java, ::isIdleStateInZone, false)
    }

    private fun isIdleStateInZone(castState: IdleState<*>) = castState.statePayload.isInZone

    /**
     * Returns the address text to display on the pin:
     * the pickup address (or out-of-zone message) in origin mode,
     * otherwise the destination address or the "where to go" text.
     */
    val pinAddressText: String
        get() = if (isOriginMode()) {
            // Origin mode shows the pickup address or a zone message.
            getPickupAddressOrZoneMessage()
        } else {
            // Any other mode shows the destination's short address or the prompt text.
            getWhereToGoText()
        }

    /** Returns the pin label (origin or destination). */
    val pinLabel: String
        get() = if (isOriginMode()) {
            // Uses the same origin test as the address text, so the label and the address always
            // describe the same side.
            ViaRiderApplication.getInstance().getLokaliseResources()
                .getString(R.string.origin)
        } else {
            ViaRiderApplication.getInstance().getLokaliseResources()
                .getString(R.string.destination)
        }

    /**
     * Returns the icon resource.
     * @return The drawable resource ID for the pin icon (origin or destination).
     */
    @DrawableRes
    fun getPinIconRes(): Int {
        // Four outcomes come from two checks. Example: origin mode with an in-zone SetOriginState
        // gives ic_pu_right_up, and the same mode with an out-of-zone state gives ic_right_up.
        return if (this.isOriginMode())  {
            if (this.isOriginOrDestinationState()) {
                R.drawable.ic_pu_right_up
            } else {
                R.drawable.ic_right_up
            }
        } else {
            if (this.isOriginOrDestinationState()) {
                R.drawable.ic_do_right_down
            } else {
                R.drawable.ic_right_down
            }
        }
    }

    /**
     * Returns the visibility of the active state icons.
     *
     * @return VISIBLE if in an origin/destination state inside the zone, GONE otherwise.
     */
    fun getActiveVisibility(): Int {
        // The complement of getInactiveVisibility; exactly one of the two returns VISIBLE for a
        // given state.
        return if (isOriginOrDestinationState()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getInactiveVisibility(): Int {
        // GONE exactly when getActiveVisibility returns VISIBLE.
        return if (isOriginOrDestinationState()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Built fresh from the seasonal repository on every read. The state drawable pairs a pin icon
     * with the disabled marker icon.
     */
    val pinDrawable: Drawable
        get() = if (currentState != null) {
            val drawable = if (isOriginMode()) {
                StateDrawables.createStateDrawable(
                    SeasonalConfigRepository.getInstance().getIcon(CustomIcon.ORIGIN_PIN),
                    SeasonalConfigRepository.getInstance().getIcon(CustomIcon.MARKER_DISABLED, false)
                )
            } else if (currentState is SetDestinationState) {
                // Reached only outside origin mode. With destination first enabled, a plain
                // SetDestinationState counts as origin mode and takes the origin pin branch
                // instead.
                StateDrawables.createStateDrawable(
                    SeasonalConfigRepository.getInstance().getIcon(CustomIcon.DESTINATION_PIN),
                    SeasonalConfigRepository.getInstance().getIcon(CustomIcon.MARKER_DISABLED, false)
                )
            } else {
                // Any other non-null state shows only the disabled marker icon.
                SeasonalConfigRepository.getInstance().getIcon(CustomIcon.MARKER_DISABLED, false)
            }
            // Throws if the repository gave no drawable for the chosen branch.
            drawable!!
        } else {
            // With no current state, the disabled marker is used, again asserted non-null.
            SeasonalConfigRepository.getInstance().getIcon(CustomIcon.MARKER_DISABLED, false)!!
        }

    /**
     * Returns a content description for the pin to be used by screen readers.
     * @see .getPinLabel
     * @see .getPinAddressText
     * @return A combined string of the pin label and the address text.
     */
    val pinDescription: String
        get() = "${pinLabel} ${pinAddressText}"

    /**
     * The first call builds one shared flow in viewModelScope that later calls reuse. It starts
     * eagerly and replays the last Lift/Land to late collectors.
     */
    fun getPinStateFlow(): SharedFlow<FloatingPinState> = sharedPinStateFlow

    /**
     * Built on first access; filterIsInstance drops every other state machine event, so only map
     * move events reach the pin.
     */
    private val sharedPinStateFlow: SharedFlow<FloatingPinState> by lazy {
        tripStateMachine.eventFlow
            .filterIsInstance<BaseMapMoveEvent>()
            .mapToPinState()
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    }

    // A started map move lifts the pin, a finished or cancelled one lands it
    private fun Flow<BaseMapMoveEvent>.mapToPinState(): Flow<FloatingPinState> =
        map { event ->
            if (event is MapMoveStartedEvent) {
                // Logged at verbose level on each started move.
                logger.verbose("Received MapMoveStartedEvent, Mapping to FloatingPinState.Lift")
                FloatingPinState.Lift
            } else {
                logger.verbose("Received MapMoveFinished/Cancelled, Mapping to FloatingPinState.Land")
                // Every BaseMapMoveEvent that is not a MapMoveStartedEvent maps to Land, whatever
                // its concrete type.
                FloatingPinState.Land
            }
        }

    /**
     * A null or non-idle state is never origin mode.
     */
    private fun isOriginMode(): Boolean {
        val castState = currentState as? IdleState<*> ?: return false

        // With destination first enabled, SetDestinationState and SetDestinationMapMovingState
        // match only by exact class, so their subclasses do not count. The two refresh and WAV
        // states match by instance check. Otherwise the listed origin-side states match by
        // instance check, with or without the setting.
        return (getRepositoriesContainer().settingsManager.isDestinationFirstEnabled() &&
                ((SetDestinationState::class.java == castState::class.java) ||
                        (SetDestinationMapMovingState::class.java == castState::class.java) ||
                        ObjectUtils.isInstanceOfAny(
                            castState,
                            RefreshEmailVerificationSetDestinationState::class.java,
                            RequestingWavToggleInDestinationState::class.java
                        ))) ||

                ObjectUtils.isInstanceOfAny(
                    castState,
                    SetOriginState::class.java,
                    SetDestinationMovingToOriginFavoriteMarkerState::class.java,
                    SetDestinationAfterProposalState::class.java,
                    SetDestinationMovingToOriginCurrentLocationState::class.java,
                    IdleChangePlusOneTypesState::class.java,
                    SetDestinationMovingToOriginPoiMarkerState::class.java,
                    SetOnMapDestinationMovingToOriginManualSelectionState::class.java
                )
    }

    /**
     * The function reference resolves to the one-argument overload below. A non-idle or null state
     * yields an empty string.
     */
    private fun getPickupAddressOrZoneMessage(): String =
        ifStateReturnOrElse(
            IdleState::class.java,
            ::getPickupAddressOrZoneMessage,
            ""
        )

    /**
     * A non-idle or null state falls back to the localized where-to-go prompt.
     */
    private fun getWhereToGoText(): String =
        ifStateReturnOrElse(
            IdleState::class.java,
            ::getShortAddressOrDefault,
            ViaRiderApplication.getInstance().getLokaliseResources()
                .getString(R.string.where_would_you_like_to_go)
        )

    private fun getShortAddressOrDefault(castState: IdleState<*>): String {
        // The nested lets only unwrap the selected address, giving null when there is no selection
        // or no address.
        val address1: AddressEntity? = mapSelectionViewModel.destinationSelection?.let { it ->
            it.address?.let { it1 ->
                it1
            }
        }
        var address: String? = address1?.getShortAddress()

        // Covers both a null and an empty short address, so the result is never empty.
        if (address.isNullOrEmpty()) {
            address = ViaRiderApplication.getInstance().getLokaliseResources()
                .getString(R.string.where_would_you_like_to_go)
        }
        return address
    }

    private fun getPickupAddressOrZoneMessage(castState: IdleState<*>): String {
        // Read on every call, so the text follows the latest origin selection.
        val locationSelectionState: UserLocationSelection? = mapSelectionViewModel.originSelection

        val address: AddressEntity? = locationSelectionState?.let { it ->
            it.address?.let { it1 ->
                it1
            }
        }
        val shortAddress = address?.getShortAddress()

        // check zone state to display the appropriate zone message if any
        val isOutOfZone = locationSelectionState?.let {
            // A missing selection or location resolution counts as in zone, so no zone message is
            // shown.
            val zoneEntity = it.locationResolution
            zoneEntity?.let {
                !it.isInZone
            } ?: false
        } ?: false

        // A missing address takes precedence: with no short address, the default pickup text is
        // shown even when out of zone. An address that exists is replaced by the out-of-zone text
        // when out of zone.
        val finalAddress = if (shortAddress.isNullOrEmpty()) {
            // Fallback to default pick-up message if no address is set
            ViaRiderApplication.getInstance().getLokaliseResources()
                .getString(R.string.pickup_default_address)
        } else {
            // If address exists, replace it with the zone message if needed
            if (isOutOfZone) {
                // out-of-zone message instead of the address
                ViaRiderApplication.getInstance().getString(R.string.out_of_zone)
            } else {
                // In-zone, show address only
                shortAddress
            }
        }
        // Always non-empty as long as the localized strings are non-empty.
        return finalAddress
    }
}
