/*
 * Shows the details of one public transport line for a selected stop and departure, and keeps them
 * current. The caller hands over a timetable item through bindTimetableItem. That stores the
 * selected POI, the item and a millisecond timestamp, wires the time picker and row clicks, then
 * calls loadLineDetails. A successful first load shows the line, posts a map route action, logs
 * analytics and starts periodic ETA refreshes. A true value on the progress live data, watched
 * after attachActivity, triggers a quieter reload that only rebinds stops. The error dialog needs
 * the activity set by attachActivity, and previousTimestamp decides which analytics log a load
 * produces.
 */
package via.rider.components.pubtrans.linedetails

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.trip.publictransport.PublicTransportLineDetailsImpressionAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PublicTransportLineDetailsUpdateScheduleAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PublicTransportManualSelectTimeAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PublicTransportSelectDepartureTimeAnalyticsLog
import via.rider.components.pubtrans.interfaces.DateTimeListener
import via.rider.components.pubtrans.linedetails.list.LineDetailsAdapter.OnItemClickListener
import via.rider.components.pubtrans.utils.TransportBadgeHelper
import via.rider.databinding.PublicTransportLineDetailsSelectionBinding
import via.rider.features.poi.viewmodel.PoiViewModel
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.infra.R
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.BottomSheetListener
import via.rider.repository.entities.PoiEntity
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.map.ClickCloseLineDetailsEvent
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationLineDetailsInterface
import via.rider.statemachine.viewaction.LineInfoPayload
import via.rider.uimodel.PublicTransportLineDetailsData
import via.rider.util.DialogUtils
import via.rider.util.PublicTransportDrawerUtils
import via.rider.viewmodel.IdleViewModel
import via.smvvm.BaseCustomView
import via.smvvm.NamedPayload
import via.statemachine.Event

class PublicTransportLineDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomView<PublicTransportLineDetailsSelectionBinding, IdleViewModel>(context, attrs, defStyle), BottomSheetListener {
    private var timetableItem: TransitStopInfo? = null
    private var activity: Activity? = null
    private var latLng: LatLng? = null
    private var mapLatLng: com.google.android.gms.maps.model.LatLng? = null
    private var poi: PoiEntity? = null
    private var poiUuid: String? = null
    /**
     * When true, tapping a row takes the manual-time path with no departure item; otherwise the
     * tapped departure is reported.
     */
    private var isOriginSelection = false
    private var isManualSelection = false
    /**
     * Selected time in milliseconds; createLineRequest divides it back into seconds for the
     * request.
     */
    private var timestamp: Long = 0
    /**
     * Stays null until the user picks a new time, and is reset to null on every bind, so the first
     * load after binding is logged as an impression.
     */
    private var previousTimestamp: Long? = null
    /**
     * UUID of the last stored line response, attached to every analytics log sent from this view.
     */
    private var responseUuid: String? = null
    private val poiViewModel: PoiViewModel
    private var lineDetailsViewModel: PublicTransportLineDetailsViewModel

    /**
     * The context must be a FragmentActivity or these casts throw. Both view models are
     * activity-scoped, so other components using the same activity provider share them.
     */
    init {
        poiViewModel = ViewModelProvider(context as FragmentActivity).get(PoiViewModel::class.java)
        lineDetailsViewModel = ViewModelProvider(context as FragmentActivity).get(PublicTransportLineDetailsViewModel::class.java)
    }

    /**
     * Integer division truncates, so a timestamp of 5_999 ms is sent as 5 seconds. A null
     * timetable item gives null line id and stop sequence.
     */
    private fun createLineRequest(): PublicTransportLineDetailsData {
        return PublicTransportLineDetailsData(
            timetableItem?.lineId,
            timestamp / 1000,
            timetableItem?.stopSequenceInLine
        )
    }

    private fun closeLineDetails() {
        // Polling is stopped before the close event is dispatched, so no ETA refresh keeps running
        // after the details are dismissed.
        lineDetailsViewModel.stopPeriodicEta()
        TripStateMachine.instance.dispatch(Event.Builder(ClickCloseLineDetailsEvent::class.java))
    }

    private fun fetchLineInfo(timetableItem: TransitStopInfo?) {
        lineDetailsViewModel.stopPeriodicEta()
        // The departure window comes from the item's from and to timestamps in milliseconds; a
        // null item passes null for both, leaving only the POI.
        viewModel.selectPublicTransportDeparture(
            timetableItem?.getFromTimestampInMillis(),
            timetableItem?.getToTimestampInMillis(),
            poi
        )
    }

    private fun onLineInfoError(e: Exception) {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the generic
        // server error string.
        val errorMessage = if (TextUtils.isEmpty(e.message)) context.getString(R.string.error_server) else e.message
        DialogUtils.showMessageDialogWithAction(activity, errorMessage) { dialog: DialogInterface?, which: Int -> onErrorDialogOk(errorMessage, dialog, which) }
    }

    private fun onErrorDialogOk(errorMessage: String?, dialog: DialogInterface?, which: Int) {
        // The dialog's OK logs the failure as unavailable, with the message shown, before closing,
        // so the log is sent only once the user dismisses the dialog.
        trackLineDetailsImpression(null, false, errorMessage)
        closeLineDetails()
    }

    private fun onProgressChanged(isLoading: Boolean) {
    }

    private fun onLineInfoLoaded(response: GetLineInfoResponse) {
        // The response is stored first so that responseUuid is already the new one when the
        // impression below is logged.
        setResponse(response)
        binding.lineDetailsSelectionView.showLineInfo(response, timestamp, isManualSelection)
        val transportBadge = TransportBadgeHelper.parseLineColor(timetableItem, context)
        viewModel.postDialogAction(NamedPayload("show_line_details_route_on_map", LineInfoPayload(response, transportBadge)))
        trackLineDetailsImpression(response, true, null)
        // Periodic ETA refreshing starts only after the first full load succeeds.
        lineDetailsViewModel.startPeriodicEta()
    }

    private fun onLoadTriggered(isLoadTriggered: Boolean?) {
        // Only an explicit TRUE triggers a refresh; false and null are ignored.
        if (java.lang.Boolean.TRUE == isLoadTriggered) {
            // Unlike loadLineDetails, these callbacks only rebind stops and log failures, so a
            // refresh shows no error dialog and sends no analytics.
            lineDetailsViewModel.requestLineInfo(context as LifecycleOwner,
                createLineRequest(),
                { isLoading: Boolean -> this.onLoadingChanged(isLoading) },
                { response: GetLineInfoResponse -> this.onLineInfoUpdated(response) },
                { e: Exception -> this.onLoadFailed(e) })
            lineDetailsViewModel.hideProgress()
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * The refresh path updates the stored response and its UUID, then rebinds only the stop list
     * at the current timestamp; the header and map route are left as they were.
     */
    private fun onLineInfoUpdated(lineInfo: GetLineInfoResponse) {
        setResponse(lineInfo)
        binding.lineDetailsSelectionView.bindStops(lineInfo, timestamp)
    }

    private fun onLoadFailed(e: Exception) {
        logger.debug("Failed to get GetLineLineRequest response: $e")
    }

    private fun trackManualSelectTime() {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            PublicTransportManualSelectTimeAnalyticsLog(
                poi,
                timestamp,
                isManualSelection,
                responseUuid,
                "/trip/line/get",
                "line_details"
            )
        )
        // Runs after the log is sent, asking the idle view model for a departure with no time
        // window, only the POI.
        fetchLineInfo(null)
    }

    private fun trackDepartureTimeSelect(timetableItem: TransitStopInfo, position: Int) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            PublicTransportSelectDepartureTimeAnalyticsLog(
                poi,
                timestamp,
                isManualSelection,
                responseUuid,
                "/trip/line/get",
                "line_details",
                timetableItem.getFromTimestampInMillis(),
                timetableItem.getFooter(),
                position
            )
        )
        // The log carries the item's start time, footer and row position; the same item is then
        // used for the departure selection.
        fetchLineInfo(timetableItem)
    }

    // A changed time is reported as a schedule update, anything else as an impression.
    private fun trackLineDetailsImpression(response: GetLineInfoResponse?, isAvailable: Boolean, errorMessage: String?) {
        // The update log is sent only when previousTimestamp is set and differs from timestamp.
        // For example, previous 1000 and current 2000 gives an update, while a first load
        // (previous null) or an unchanged time gives an impression.
        if (previousTimestamp != null && (previousTimestamp == null || previousTimestamp != timestamp)) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                PublicTransportLineDetailsUpdateScheduleAnalyticsLog(
                    response,
                    timetableItem,
                    poi,
                    isAvailable,
                    errorMessage,
                    isManualSelection,
                    responseUuid,
                    previousTimestamp,
                    timestamp
                )
            )
        } else {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                PublicTransportLineDetailsImpressionAnalyticsLog(
                    response,
                    timetableItem,
                    poi,
                    timestamp,
                    isAvailable,
                    errorMessage,
                    isManualSelection,
                    responseUuid
                )
            )
        }
    }

    private fun loadLineDetails() {
        // With no POI nothing is requested and the view keeps its current content.
        if (poi != null) {
            binding.lineDetailsSelectionView.setTimeText(timestamp, false)
            binding.lineDetailsSelectionView.showLoading();
            // Uses the full observers, so success goes through onLineInfoLoaded and failure opens
            // the error dialog.
            lineDetailsViewModel.requestLineInfo(context as LifecycleOwner,
                createLineRequest(),
                progressObserver,
                responseObserver,
                errorObserver
            )
        }
    }

    /**
     * Each access builds a new Observer instance rather than reusing one.
     */
    private val errorObserver: Observer<Exception>
        get() = Observer { e: Exception -> this.onLineInfoError(e) }

    private val progressObserver: Observer<Boolean>
        get() = Observer { isLoading: Boolean? -> this.onProgressChanged(isLoading!!) }

    private val responseObserver: Observer<GetLineInfoResponse>
        get() = Observer { response: GetLineInfoResponse -> this.onLineInfoLoaded(response) }

    private fun setResponse(response: GetLineInfoResponse?) {
        responseUuid = response?.getUUID()
        // Every received response is saved to the shared line-info repository, replacing what
        // later readers of that repository see.
        RepositoriesContainer.getInstance().getGetLineInfoResponseRepository().save(response)
    }

    fun attachActivity(activity: Activity?) {
        // A null activity is ignored, leaving any earlier activity in place. The activity is also
        // cast to LifecycleOwner, and each call adds another observer to the progress live data.
        if (activity != null) {
            this.activity = activity
            val observer = Observer { isLoadTriggered: Boolean? -> onLoadTriggered(isLoadTriggered) }
            lineDetailsViewModel.getProgressLiveData().observe((activity as LifecycleOwner), observer)
        }
    }

    override fun onViewModelChanged(viewModel: IdleViewModel?) {
        super.onViewModelChanged(viewModel)
        // A null view model yields a null state, which also fails the check below, so polling is
        // stopped in that case too.
        val idleState = viewModel?.getCurrentState() as IdleState<*>?
        if (idleState !is IdlePublicTransportationLineDetailsInterface<*>) {
            lineDetailsViewModel.stopPeriodicEta()
        }
    }

    fun bindTimetableItem(publicTransportTimetableItem: TransitStopInfo) {
        val isSetOriginStateEnabled = viewModel.getCurrentState() is SetOriginState<*>
        poi = poiViewModel.getSelectedPoiEntity()
        timetableItem = publicTransportTimetableItem
        // fromTimestamp is in seconds, so for example 5 becomes 5000 ms.
        timestamp = publicTransportTimetableItem.fromTimestamp * 1000L
        previousTimestamp = null
        // In origin-setting state, every row tap is treated as a manual time selection; otherwise
        // the POI decides whether the timetable is read-only.
        if (isSetOriginStateEnabled) {
            isOriginSelection = true
            isManualSelection = true
        } else {
            isOriginSelection = PublicTransportDrawerUtils.isPublicTransitTimetableReadOnly(poi)
            isManualSelection = false
        }
        // The timetable item and timestamp are already replaced before this early exit, so a null
        // POI still overwrites them before closing.
        if (poi == null) {
            logger.warning("PoiEntity is null, finishing PublicTransportTimetableView")
            closeLineDetails()
            return
        }
        poiUuid = poi?.getUuid()
        latLng = poi?.getLatLng()
        mapLatLng = poi?.getLatLng()
        binding.lineDetailsSelectionView.setHeader(publicTransportTimetableItem)
        binding.lineDetailsSelectionView.setDateTimeListener(object : DateTimeListener {
            override fun setTimestamp(timestamp: Long) {
                // The old time is kept in previousTimestamp so that the load below is logged as a
                // schedule update rather than an impression.
                previousTimestamp = this@PublicTransportLineDetailsView.timestamp;
                this@PublicTransportLineDetailsView.timestamp = timestamp;
                loadLineDetails();
            }

            override fun getTimestamp(): Long {
                return this@PublicTransportLineDetailsView.timestamp;
            }
        });
        binding.lineDetailsSelectionView.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The bound item is reported, not a per-row item; the position is the only
                // row-specific value passed on.
                if (isOriginSelection) {
                    trackManualSelectTime();
                } else {
                    trackDepartureTimeSelect(publicTransportTimetableItem, position);
                }
            }
        });
        // The initial load runs with previousTimestamp null, so its success is logged as an
        // impression.
        loadLineDetails();
    }

    override fun getLayoutResourceId(): Int {
        // The layout comes from the application's own R class, not the infra R imported above.
        return ridewithvia.mts.maricopamet.R.layout.public_transportation_line_details_view
    }

    override fun bindViewModel(viewModelLiveData: MutableLiveData<IdleViewModel>) {
        // The binding receives the live data itself, so it follows later view model changes.
        binding.setViewModel(viewModelLiveData)
    }

    companion object {
        private val logger : ViaLogger =  ViaLogger.getLogger(PublicTransportLineDetailsView::class.java);
    }
}
