package via.rider.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.analytics.leanplum.LeanplumContentUpdaterProvider
import via.rider.features.map.main.LatLngStateHolder
import via.rider.frontend.error.AuthError
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.idle.ClickDestinationOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickOriginOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickSetDestinationEvent
import via.rider.statemachine.events.idle.ClickSetOriginEvent
import via.rider.statemachine.events.map.BaseMapMoveEvent
import via.rider.statemachine.payload.CameraAnimationParams
import via.rider.statemachine.payload.ClickSetOriginEventPayload
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.Event

class IdleBottomButtonsViewModel(application: Application) :
    ViaRiderStateMachineViewModel<IdleState<*>>(application) {

    private val locationSource: LatLngStateHolder =
        AppEntryPoint.getInstance().getMapMainDependencies()
    private val mapViewModel: UserLocationSelectionManager =
        AppEntryPoint.getInstance().getMapActivityStateHolder()

    /**
     * Combines [mapViewModel]'s selection flow with the state machine's event flow into a [Flow] of enabled state.
     * Enabled when the selection has an address and the latest state machine event
     * is not a [BaseMapMoveEvent].
     */
    val originButtonEnabled: Flow<Boolean> =
        combine(
            mapViewModel.originSelectionFlow,
            TripStateMachine.instance.eventFlow
        ) { selection, event -> selection to event }
            .map { (selection, event) ->
                selection?.address != null && event !is BaseMapMoveEvent
            }
            .distinctUntilChanged()

    /**
     * Same rule as originButtonEnabled for the destination selection: enabled only while the
     * selection has an address and the latest event is not a BaseMapMoveEvent, so the button goes
     * disabled while the map is moving.
     */
    val destinationButtonEnabled: Flow<Boolean> =
        combine(
            mapViewModel.destinationSelectionFlow,
            TripStateMachine.instance.eventFlow
        ) { selection, event -> selection to event }
            .map { (selection, event) ->
                selection?.address != null && event !is BaseMapMoveEvent
            }
            .distinctUntilChanged()
    private var cameraObserver: Observer<CameraAnimationParams>? = null

    private val idleStatePayload: IdleStatePayload
        get() = ifStateReturnOrElse(
            IdleState::class.java,
            { castState -> castState.payload as IdleStatePayload },
            IdleStatePayload(CorePayload())
        ) as IdleStatePayload

    /**
     * Uses currentState!!, so reading this (and the in-zone branches of the button texts and
     * visibilities) throws when there is no current state; the IdleState lambdas below only run
     * once a state exists.
     */
    private val isPayloadInZone: Boolean
        get() = currentState!!.payload.isInZone
    val destinationButtonText: String
        get() = ifStateReturnOrElse(
            IdleState::class.java,
            { castState ->
                if (!isPayloadInZone) {
                    val payload = castState.payload as IdleStatePayload
                    val outOfZoneText = payload.outOfZoneText
                    // An empty or null out-of-zone text from the payload falls back to the
                    // localized out-of-zone string, so the button never shows a blank label.
                    return@ifStateReturnOrElse if (TextUtils.isEmpty(outOfZoneText)) ViaRiderApplication.getInstance()
                        .lokaliseResources.getString(R.string.out_of_zone) else outOfZoneText
                }
                ViaRiderApplication.getInstance()
                    .lokaliseResources.getString(R.string.set_dropoff)
            },
            ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.set_dropoff)
        ) as String
    val destinationButtonVisibility: AnimatedVisibility
        get() {
            val resultVisibility = ifStateReturnOrElse(
                IdleState::class.java,
                { castState -> castState.destinationButtonVisibility },
                AnimatedVisibility.GONE
            )
            LOGGER.debug("getDestinationButtonVisibility: " +
                (resultVisibility === AnimatedVisibility.ANIMATE_VISIBLE)
            )
            return resultVisibility!!
        }

    val oozButtonVisibility: Int
        get() {
            val resultVisibility = ifStateReturnOrElse(
                IdleState::class.java,
                { castState -> if (!isPayloadInZone) View.VISIBLE else View.GONE },
                View.GONE
            )
            LOGGER.debug("getOOZButtonVisibility: " +
                (resultVisibility == View.VISIBLE)
            )
            return resultVisibility!!
        }

    val outOfZoneArrowDrawable: Drawable
        get() {
            // Origin selection gets the origin arrow and primary color; every other state,
            // including non-idle ones, gets the destination arrow and accent color.
            return if (isSetOriginState) {
                getApplication<Application>().resources.getDrawable(
                    R.drawable.ic_origin_ooz_arrow,
                    null
                )!!
            } else getApplication<Application>().resources.getDrawable(
                R.drawable.ic_destination_ooz_arrow,
                null
            )!!
        }

    @get:ColorRes
    val outOfZoneArrowColor: Int
        get() = if (isSetOriginState) R.color.colorPrimary else R.color.colorAccent

    val confirmButtonText: String
        get() = ifStateReturnOrElse(
            IdleState::class.java,
            { castState ->
                if (!isPayloadInZone) {
                    val payload = castState.payload
                    val outOfZoneText = payload.outOfZoneText
                    // Same fallback as the destination button: an empty payload text is replaced
                    // by the localized out-of-zone string; inside the zone the label is the
                    // confirm string.
                    return@ifStateReturnOrElse if (TextUtils.isEmpty(outOfZoneText)) ViaRiderApplication.getInstance()
                        .lokaliseResources.getString(R.string.out_of_zone) else outOfZoneText
                }
                ViaRiderApplication.getInstance()
                    .lokaliseResources.getString(R.string.confirm)
            },
            ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.confirm)
        ) as String
    val originButtonVisibility: AnimatedVisibility
        get() {
            // Outside the zone the origin button is hidden even if the state asks for it, leaving
            // room for the out-of-zone button, which oozButtonVisibility shows in exactly that
            // case.
            val resultVisibility = ifStateReturnOrElse(
                IdleState::class.java,
                { castState -> if (isPayloadInZone) castState.originButtonVisibility else AnimatedVisibility.GONE },
                AnimatedVisibility.GONE
            )
            LOGGER.debug("getOriginButtonVisibility: " +
                (resultVisibility === AnimatedVisibility.ANIMATE_VISIBLE)
            )
            return resultVisibility!!
        }

    /**
     * Only a SetOriginState can block this click; every other state reports clickable.
     */
    val isSetDestinationButtonClickable: Boolean
        get() = ifStateReturnOrElse(
            SetOriginState::class.java,
            { castState -> castState.setDestinationButtonClickable },
            true
        ) as Boolean
    val isSetOriginButtonClickable: Boolean
        get() = ifStateReturnOrElse(
            SetOriginState::class.java,
            { castState -> castState.setOriginButtonClickable },
            true
        ) as Boolean
    /**
     * Order matters: the timetable check wins, so a state implementing both interfaces hides the
     * timetable. A SetOnMapInterface state shows it unless help-support actions are visible; any
     * other state keeps it INVISIBLE so it still reserves layout space.
     */
    val timetableVisibility: Int
        get() = resolveInterfaceState(
            IdlePublicTransportationTimetableInterface::class.java,
            { castState -> View.GONE },
            resolveInterfaceState(
                SetOnMapInterface::class.java,
                { castState ->
                    if (idleStatePayload.corePayload.isHelpSupportActionsVisible) View.GONE else View.VISIBLE
                },
                View.INVISIBLE
            )
        ) as Int
    val isSetOriginState: Boolean
        get() = currentState is SetOriginState

    /**
     * The state machine receives the origin or destination out-of-zone event depending only on
     * whether the current state is SetOriginState.
     */
    fun onOutOfZoneClick(view: View?) {
        if (isSetOriginState) {
            TripStateMachine.instance.dispatch(
                Event.Builder(
                    ClickOriginOutOfZoneButtonEvent::class.java
                )
            )
        } else {
            TripStateMachine.instance.dispatch(
                Event.Builder(
                    ClickDestinationOutOfZoneButtonEvent::class.java
                )
            )
        }
    }

    /**
     * The map view model is updated and the destination approved before the event is dispatched,
     * so handlers of ClickSetDestinationEvent see the new destination. Unlike onSetOriginClick, a
     * null pin position is passed on unchecked.
     */
    fun onSetDestinationClick(view: View?) {
        mapViewModel.setDestinationLocation(
            locationSource.latLng.value,
            SearchSource.MapSearchScreen,
            locationType = LocationSource2.MapPin
        )
        mapViewModel.approveDestinationLocation(locationSource.latLng.value)
        TripStateMachine.instance.dispatch(
            Event.Builder(
                ClickSetDestinationEvent::class.java
            ).setPayload(locationSource.latLng.value)
        )
    }

    fun onSetOriginClick(view: View?) {
        val latLng = locationSource.latLng.value
        // With no pin position nothing is dispatched, no city lookup is made and no content update
        // is triggered.
        if (latLng != null) {
            TripStateMachine.instance.dispatch(
                Event.Builder(ClickSetOriginEvent::class.java)
                    .setPayload(ClickSetOriginEventPayload(latLng))
            )
            // Only an AuthError from the city lookup is forwarded to the state machine; other
            // errors and success are ignored here.
            requestGetCity(latLng, null) { apiError: APIError? ->
                if (apiError is AuthError) {
                    dispatchEventWithPayload(AuthErrorEvent::class.java, apiError)
                }
            }
            LeanplumContentUpdaterProvider.forContext().forceContentUpdate()
        }
    }

    /**
     * Returns this so the call can be chained while setting up the view model.
     */
    fun setCameraObserver(cameraObserver: Observer<CameraAnimationParams>?): IdleBottomButtonsViewModel {
        this.cameraObserver = cameraObserver
        return this
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(IdleBottomButtonsViewModel::class.java)
    }
}
