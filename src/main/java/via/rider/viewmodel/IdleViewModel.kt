package via.rider.viewmodel

import android.app.Application
import android.location.Location
import android.view.MotionEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.map.MapElementsModels
import via.rider.features.poi.repository.GetPoiMarkerModelsUseCase
import via.rider.features.zoom_button.model.DisabledZoomState
import via.rider.features.zoom_button.model.IdleZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState
import via.rider.features.zoom_button.model.type.IdleZoomType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.TouchListener
import via.rider.repository.entities.PoiEntity
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent
import via.rider.statemachine.events.map.ClickShowLineDetailsEvent
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationLineDetailsInterface
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.statemachine.viewaction.HeightCalculationPayload
import via.rider.util.LocationProvider
import via.smvvm.ViewAction
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener
import via.rider.components.components.timetable.PublicTransportTimetableBottomView
import via.statemachine.Event

/**
 * View model of the idle (home) screen: the map content while no ride is requested, the zoom button
 * that centres the map on the rider's location, the public transport timetable sheet, and the
 * user's touches on the map.
 */
class IdleViewModel(
    application: Application
) : ViaRiderStateMachineViewModel<IdleState<*>>(application), MapViewModelApi, TouchListener {

    companion object {
        private val logger: ViaLogger = ViaLogger.getLogger(IdleViewModel::class.java)
    }

    val locationRepository = LocationProvider.getInstance()

    private val poiMarkerModelsUseCase = GetPoiMarkerModelsUseCase.instance

    /**
     * The last known location of the rider, from location updates or the location repository.
     */
    private var lastLocation: Location? = null

    private val zoomEvents = MutableStateFlow<ZoomState>(DisabledZoomState)
    private val zoomStateFlow = MutableStateFlow<ZoomButtonAction?>(ZoomButtonAction.ZoomUnchanged)

    private val mapMoveEventsFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Emits once for every touch of the user on the map.
     */
    val mapMoveEvents: SharedFlow<Unit>
        get() = mapMoveEventsFlow

    private val publicTransportScheduleRequestFlow = MutableStateFlow<PublicTransportScheduleRequest?>(null)

    /**
     * The time range and station of the last timetable or departure the rider asked for.
     */
    val publicTransportScheduleRequest: StateFlow<PublicTransportScheduleRequest?>
        get() = publicTransportScheduleRequestFlow

    /**
     * A time range of public transport departures at a station; null bounds mean no range.
     */
    data class PublicTransportScheduleRequest(
        val fromTimestampInMillis: Long?,
        val toTimestampInMillis: Long?,
        val poi: PoiEntity?,
        val isDepartureSelection: Boolean
    )

    val idleState: IdleState<*>?
        get() = currentState

    /**
     * The timetable sheet is shown only in the idle states that show a station's timetable or a
     * line's details (the sheet holds both).
     */
    val publicTransportationTimetableVisibility: AnimatedVisibility
        get() = if (currentState is IdlePublicTransportationTimetableInterface<*> || currentState is IdlePublicTransportationLineDetailsInterface<*>) {
            AnimatedVisibility.ANIMATE_VISIBLE
        } else {
            AnimatedVisibility.ANIMATE_GONE
        }

    /**
     * The map screen binds the timetable sheet to this.
     */
    val timetableVisibility: AnimatedVisibility
        get() = publicTransportationTimetableVisibility

    private val currentLocationButtonVisibility = MutableLiveData(AnimatedVisibility.ANIMATE_GONE)

    /**
     * The current-location button is shown while the rider's location is known.
     */
    fun getCurrentLocationButtonVisibility(): LiveData<AnimatedVisibility> = currentLocationButtonVisibility

    /**
     * Asks the screen to reserve [peekHeight] pixels at the bottom of the map for the bottom sheet.
     */
    fun calculateHeightView(peekHeight: Int) {
        dispatchViewAction(
            ViewAction(
                "calculate_height_view_action",
                HeightCalculationPayload(peekHeight, false, true, false)
            )
        )
    }

    /**
     * Entering a station's timetable state opens the timetable sheet on the map screen.
     */
    override fun onStateChanged(
        newState: State<*>,
        previousState: State<*>,
        stateChangeType: SpecificStateChangeListener.StateChangeType
    ) {
        super.onStateChanged(newState, previousState, stateChangeType)
        if (newState is IdlePublicTransportationTimetableInterface<*> && previousState !is IdlePublicTransportationTimetableInterface<*>) {
            dispatchViewAction(ViewAction("show_timetable_bottom_view_action", PublicTransportTimetableBottomView.ViewType.TIME_TABLE))
        }
    }

    fun onShowLineDetailsClick() {
        TripStateMachine.instance.dispatch(Event.Builder(ClickShowLineDetailsEvent::class.java))
    }

    fun fetchPublicTransportScheduleStops(fromTimestampInMillis: Long?, toTimestampInMillis: Long?, poi: PoiEntity?) {
        publicTransportScheduleRequestFlow.value =
            PublicTransportScheduleRequest(fromTimestampInMillis, toTimestampInMillis, poi, false)
    }

    fun selectPublicTransportDeparture(fromTimestampInMillis: Long?, toTimestampInMillis: Long?, poi: PoiEntity?) {
        publicTransportScheduleRequestFlow.value =
            PublicTransportScheduleRequest(fromTimestampInMillis, toTimestampInMillis, poi, true)
    }

    /**
     * Takes [location] when given, else [latestLocation]; the zoom button that centres the map on
     * the rider, and the current-location button, are enabled only while a location is known.
     */
    fun onLocationUpdated(location: Location?, latestLocation: Location?) {
        val resolved = location ?: latestLocation ?: locationRepository.locationFlow.value
        lastLocation = resolved
        zoomEvents.value = if (resolved != null) IdleZoomButtonModel() else DisabledZoomState
        currentLocationButtonVisibility.postValue(
            if (resolved != null) AnimatedVisibility.ANIMATE_VISIBLE else AnimatedVisibility.ANIMATE_GONE
        )
    }

    /**
     * The POI markers read the visible bounds and zoom of the map through [cameraState].
     */
    fun registerCameraState(cameraState: MapViewModelApi.MapCameraState) {
        poiMarkerModelsUseCase.mapCallback = cameraState
    }

    override fun onTouchEvent(event: MotionEvent?) {
        mapMoveEventsFlow.tryEmit(Unit)
    }

    override fun observeMapState(): Flow<MapElementsModels?> {
        return poiMarkerModelsUseCase.mapElements
    }

    override fun observeZoomEvents(): Flow<ZoomState>? {
        return zoomEvents
    }

    override fun getZoomState(): Flow<ZoomButtonAction?> {
        return zoomStateFlow
    }

    /**
     * A click on the current-location zoom button moves the map to the rider's last location.
     */
    override fun attachZoomModel(activity: ViaRiderBaseActivity, model: ZoomButtonModel<*>) {
        val location = lastLocation ?: locationRepository.locationFlow.value
        if (model.getZoomType() == IdleZoomType.CURRENT_LOCATION && location != null) {
            TripStateMachine.instance.dispatch(
                Event.Builder(ClickIdleCurrentLocationButtonEvent::class.java)
                    .setPayload(ViaLatLng(location.latitude, location.longitude))
            )
        } else {
            logger.debug("attachZoomModel: no location for ${model.getZoomType()}")
        }
    }
}
