package via.rider.components.components

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.databinding.InverseBindingListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.components.TouchInterceptFrameLayout
import via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger
import via.rider.features.map.MapElementsModels
import via.rider.features.map.MarkerModel
import via.rider.features.map.di.MapEntryPoint
import via.rider.features.service_area.toLatLng
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.CameraMoveListener
import via.rider.model.MarkerType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.map.BaseMapMoveEvent
import via.rider.statemachine.events.map.MapMoveCanceledEvent
import via.rider.statemachine.events.map.MapMoveFinishedEvent
import via.rider.statemachine.events.map.MapMoveStartedEvent
import via.rider.uimodel.MarkersViewState
import via.rider.util.ViaPermission
import via.rider.util.hasAllPermissions
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension
import via.rider.uimodel.PolygonUIModel
import via.rider.viewmodel.BookingMarkersViewModel

/**
 * The booking screens' map view: it hosts the Google map, draws the map elements and the service
 * area polygons handed to it, and tells the trip states how each wants the geodesic lines drawn.
 * As the map's camera listener, it tells the trip state machine of the moves the rider's gestures
 * make (started, then finished or cancelled, with the camera's position); the screen's own camera
 * moves send their events themselves.
 */
open class CustomMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TouchInterceptFrameLayout(context, attrs, defStyleAttr), CameraMoveListener {

    companion object {
        @JvmStatic
        val logger: ViaLogger = ViaLogger.getLogger(CustomMapView::class.java)

        /** Id under which the map elements carry the pickup marker. */
        const val PICKUP_MARKER_ID = "pickup"
    }

    /**
     * What a state asks of a geodesic line: show it, hide it, or leave it as it is.
     */
    enum class GeodesicLineAction {
        SHOW,
        HIDE,
        NONE
    }

    var mapView: MapView? = null
        private set

    private var googleMap: GoogleMap? = null
    private var listener: InverseBindingListener? = null
    private var bookingMarkersViewModel: MutableLiveData<BookingMarkersViewModel>? = null
    private val markers = HashMap<String, Marker>()
    private val markerModels = HashMap<String, MarkerModel>()
    private var adapters: MapAdapterRegistry? = null
    private val bookingMarkers = HashMap<String, Marker>()
    private val polylines = HashMap<String, Polyline>()
    private val polygons = ArrayList<Polygon>()
    private var servicePolylines: List<ServicePolyline> = emptyList()
    private val polygonUiModel = MutableStateFlow<PolygonUIModel?>(null)
    private var mapBottomPadding = 0
    private var mapTopPadding = 0
    /** Whether the camera's current move was started by the rider's gesture. */
    private var movedByGesture = false

    internal val homeSearchDataSource: RefreshTrigger by lazy {
        MapEntryPoint.fromContext(context).homeSearchDataSource()
    }

    /** The smaller of the map's width and height, in pixels. */
    val minPaddedDimensionPixels: Int
        get() = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)

    fun onCreateMap(savedInstanceState: Bundle?) {
        val view = MapView(context)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mapView = view
        view.onCreate(savedInstanceState)
    }

    fun loadMap(callback: OnMapReadyCallback) {
        mapView?.getMapAsync(callback)
    }

    fun setGoogleMap(map: GoogleMap?) {
        googleMap = map
        adapters = null
        if (map != null) findViewTreeLifecycleOwner()?.lifecycleScope?.launch { invalidatePolygonHolesWhenNeeded() }
    }

    fun onStartMap() { mapView?.onStart() }
    fun onResumeMap() { mapView?.onResume() }
    fun onPauseMap() { mapView?.onPause() }
    fun onStopMap() { mapView?.onStop() }
    fun onDestroyMap() { mapView?.onDestroy() }
    fun onLowMemoryMap() { mapView?.onLowMemory() }
    fun onSaveMapState(outState: Bundle) { mapView?.onSaveInstanceState(outState) }

    fun setListeners(listener: InverseBindingListener?) {
        this.listener = listener
    }

    fun setBookingMarkersViewModel(viewModel: MutableLiveData<BookingMarkersViewModel>?) {
        // Two-way binding: the layout sets the same value back after onChange, which must end there.
        if (viewModel === bookingMarkersViewModel) return
        bookingMarkersViewModel = viewModel
        listener?.onChange()
    }

    fun getBookingMarkersViewModel(): LiveData<BookingMarkersViewModel>? = bookingMarkersViewModel

    /**
     * The bottom padding the map content keeps; the map button adds a spacer above it.
     */
    fun computeBottomPadding(isMapButtonVisible: Boolean, isToolbarElevationVisible: Boolean, isDrawerStatic: Boolean): Int {
        var padding = mapBottomPadding
        if (isMapButtonVisible && !isDrawerStatic) {
            padding += resources.getDimensionPixelSize(R.dimen.spacer_16)
        }
        return padding
    }

    fun setMapBottomPadding(bottom: Int) {
        mapBottomPadding = bottom
        googleMap?.setPadding(0, mapTopPadding, 0, bottom)
    }

    fun animateCamera(cameraUpdate: CameraUpdate?) {
        if (cameraUpdate != null) googleMap?.animateCamera(cameraUpdate)
    }

    fun animateCameraWithoutEmitStateMachineMovementEvent(cameraUpdate: CameraUpdate?) {
        if (cameraUpdate != null) googleMap?.animateCamera(cameraUpdate)
    }

    override fun onCameraMoveStarted(reason: Int) {
        movedByGesture = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        if (movedByGesture) dispatchMapMove(MapMoveStartedEvent::class.java)
    }

    override fun onCameraIdle() = endGestureMove(MapMoveFinishedEvent::class.java)

    override fun onCameraMoveCanceled() = endGestureMove(MapMoveCanceledEvent::class.java)

    private fun endGestureMove(type: Class<out BaseMapMoveEvent>) {
        if (movedByGesture) dispatchMapMove(type)
        movedByGesture = false
    }

    /** Tells the trip state machine of a gesture's move, with where the camera is now. */
    private fun dispatchMapMove(type: Class<out BaseMapMoveEvent>) {
        googleMap?.let { TripStateMachine.instance.dispatch(type, it.cameraPosition) }
    }

    /** The adapters that draw each kind of map model, once the booking markers' view model is bound. */
    private fun adapters(map: GoogleMap): MapAdapterRegistry? =
        adapters ?: bookingMarkersViewModel?.value?.let { MapAdapterRegistry(context, map, it) }?.also { adapters = it }

    /**
     * Draws the given markers and polylines, removing the ones no longer listed (matched by id).
     * A marker whose model has an adapter is drawn, updated and discarded by it.
     */
    fun updateMapElements(elements: MapElementsModels) {
        val map = googleMap ?: return
        val registry = adapters(map)
        val markerIds = elements.markerElements().map { it.id }.toSet()
        markers.keys.filter { it !in markerIds }.forEach { id ->
            val marker = markers.remove(id) ?: return@forEach
            val model = markerModels.remove(id)
            val adapter = model?.let { registry?.markerAdapterFor(it) }
            if (adapter != null) adapter.discard(marker, model) else marker.remove()
        }
        elements.markerElements().forEach {
            val model = it.model as MarkerModel
            val adapter = registry?.markerAdapterFor(model)
            val marker = markers[it.id]
            val drawn = when {
                adapter != null && marker != null -> adapter.update(model, marker)
                adapter != null -> adapter.add(model)
                marker != null -> marker.apply { position = model.latLng.googleStyleLatLng }
                else -> map.addMarker(MarkerOptions().position(model.latLng.googleStyleLatLng))
            }
            if (drawn != null) {
                markers[it.id] = drawn
                markerModels[it.id] = model
            }
        }
        val polylineIds = elements.polylineElements().map { it.id }.toSet()
        polylines.keys.filter { it !in polylineIds }.forEach { polylines.remove(it)?.remove() }
        elements.polylineElements().forEach {
            val points = (it.model as via.rider.features.map.PolylineModel).latLngs.map { p -> p.googleStyleLatLng }
            val polyline = polylines[it.id]
            if (polyline != null) {
                polyline.points = points
            } else {
                polylines[it.id] = map.addPolyline(PolylineOptions().addAll(points))
            }
        }
    }

    /**
     * Draws the booking markers of the state: each visible type with options gets its marker, at
     * the state's position and icon when it gives them; the others are removed.
     */
    fun setMarkersViewState(state: MarkersViewState) {
        val map = googleMap ?: return
        MarkerType.values().forEach { type ->
            val id = "booking_" + type.name
            val options = state.getMarkerOptions(type)
            if (options == null || !state.isMarkerVisible(type)) {
                bookingMarkers.remove(id)?.remove()
                return@forEach
            }
            state.getMarkerPosition(type)?.let { options.position(it) }
            state.getMarkerIcon(type)?.let { options.icon(it) }
            val marker = bookingMarkers[id]
            if (marker != null) {
                marker.position = options.position
                state.getMarkerIcon(type)?.let { marker.setIcon(it) }
            } else {
                map.addMarker(options)?.let { bookingMarkers[id] = it }
            }
        }
    }

    /**
     * Shows the map's own location dot; it stays off while the location permission is missing.
     */
    fun setMyLocationDotVisibility(visible: Boolean) {
        googleMap?.isMyLocationEnabled = visible && context.hasAllPermissions(ViaPermission.Location)
    }

    /**
     * Pads the map by the top and bottom views' heights. Returns whether the padding changed.
     */
    fun applyDimensions(dimensions: Array<ViewDimension>): Boolean {
        val top = dimensions.filter { it.type == DimensionType.TOP }.sumOf { it.height }
        val bottom = dimensions.filter { it.type == DimensionType.BOTTOM }.sumOf { it.height }
        if (top == mapTopPadding && bottom == mapBottomPadding) {
            return false
        }
        mapTopPadding = top
        mapBottomPadding = bottom
        googleMap?.setPadding(0, top, 0, bottom)
        return true
    }

    /**
     * A camera animation that the screen started has ended: the home search refreshes for the
     * place the map now shows.
     */
    fun onCameraAnimationEnded() {
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch { homeSearchDataSource.emitRefresh() }
    }

    fun getPickupMarkerForLegacy(): Marker? = markers[PICKUP_MARKER_ID]

    /** True when the clicked marker is one this view drew; its model's adapter handles the click. */
    fun onMarkerClicked(marker: Marker): Boolean {
        val id = markers.entries.firstOrNull { it.value == marker }?.key ?: return false
        val model = markerModels[id] ?: return true
        adapters?.markerAdapterFor(model)?.onClick(model, marker)
        return true
    }

    fun getPolylineStyles(): List<ServicePolyline> = servicePolylines

    /**
     * Redraws the service area polygons of the model; hidden models only clear them.
     */
    fun setPolygonUiModel(model: PolygonUIModel) {
        polygons.forEach { it.remove() }
        polygons.clear()
        servicePolylines = model.polylines
        val map = googleMap
        if (map != null && model.isVisible) {
            model.polygons.forEach { points ->
                polygons.add(
                    map.addPolygon(
                        PolygonOptions()
                            .addAll(points.map { it.toLatLng() })
                            .fillColor(model.resolveColorPolygonFill(context))
                            .strokeColor(model.resolveColorPolyline(context))
                            .strokeWidth(model.polylineWidth)
                    )
                )
            }
        }
        polygonUiModel.value = model
    }

    /**
     * Copies the holes of each new polygon model onto the drawn polygons, for as long as the
     * caller's coroutine runs.
     */
    suspend fun invalidatePolygonHolesWhenNeeded() {
        CustomMapViewInvalidatePolygonHolesWhenNeededInvokeSuspendInlinedMapClosure1x1(
            CustomMapViewInvalidatePolygonHolesWhenNeededInvokeSuspendInlinedFilterClosure1x1(polygonUiModel.filterNotNull())
        ).collect { holes ->
            polygons.forEach { PolygonHolesUpdater.emit(holes to it) }
        }
    }
}
