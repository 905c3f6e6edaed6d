/*
 * Shows the departure timetable for the point of interest currently selected in the shared POI
 * view model, and lets the rider change the query time or open a line's details. bindPoi copies
 * the selected POI's identity and location into fields and wires the line selector's time and
 * click callbacks. It then starts a load through the timetable view model, whose response, error
 * and progress observers fill the list, log analytics or dismiss the selection. The view must be
 * hosted by a FragmentActivity, and observeActivity attaches a separate reload path that fires
 * whenever the timetable view model signals that the timetable should be shown. The selected time
 * and the time before the last change are kept in fields, so analytics can tell a first impression
 * apart from a schedule update.
 */
package via.rider.components.pubtrans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.logs.trip.publictransport.PoiDetailsImpressionAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PoiViewType
import via.rider.analytics.logs.trip.publictransport.PublicTransportManualSelectTimeAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PublicTransportTimetableUpdateScheduleAnalyticsLog
import via.rider.components.pubtrans.interfaces.DateTimeListener
import via.rider.components.pubtrans.recycler.PublicTransportLineAdapter
import via.rider.databinding.PublicTransportIdleBinding
import via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel
import via.rider.features.poi.viewmodel.PoiViewModel
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.infra.R
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.BottomSheetListener
import via.rider.repository.entities.PoiEntity
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.uimodel.PublicTransportTimetableData
import via.rider.util.DialogUtils
import via.rider.viewmodel.IdleViewModel
import via.smvvm.BaseCustomView
import via.statemachine.Event

class PublicTransportTimetableView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCustomView<PublicTransportIdleBinding, IdleViewModel>(context, attrs, defStyleAttr), BottomSheetListener {
    /**
     * All three view models come from a provider scoped to the hosting activity, so they are
     * shared with other views of that activity; a context that is not a FragmentActivity makes
     * this cast throw at construction.
     */
    private val poiViewModel: PoiViewModel = ViewModelProvider(this.context as FragmentActivity).get(PoiViewModel::class.java)
    private var timetableViewModel: PublicTransportTimetableViewModel = ViewModelProvider(this.context as FragmentActivity).get(PublicTransportTimetableViewModel::class.java)
    private val accessiblePoiViewModel: StationAccessibilityViewModel = ViewModelProvider(context as FragmentActivity).get(StationAccessibilityViewModel::class.java)
    var activity: Activity? = null
        private set
    private var poiUuid: String? = null
    private var poiExternalId: String? = null
    private var poiEntity: PoiEntity? = null
    private var originLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null
    private var isSetOriginState = false
    /**
     * Epoch milliseconds used as the query time; it stays 0 until bindPoi sets it to the current
     * time.
     */
    private var selectedTimeMillis: Long = 0
    /**
     * The selected time before the latest date-time change; null means the time has not changed
     * since the last bind.
     */
    private var lastTimeMillis: Long? = null
    private val analyticsTracker: ConsentFilteredAnalyticsTracker = AnalyticsComponent.get().getAnalyticsTracker()
    /**
     * Set from the most recent timetable response and passed into every analytics log.
     */
    private var timetableUuid: String? = null
    private var openLineDetailsClickListener: PublicTransportLineAdapter.ItemClickListener? = null

    private fun createTimetableRequest(): PublicTransportTimetableData {
        // Null when no POI is bound, so the request is then sent without a walking time.
        val walkingTimeToWlp = poiEntity?.walkingTimeToWlp
        return PublicTransportTimetableData(poiExternalId, originLatLng, destinationLatLng, selectedTimeMillis, walkingTimeToWlp)
    }

    private fun dismissPoiSelection() {
        timetableViewModel.clearTimetable()
        // Clearing the timetable first means no stale results stay visible while the state machine
        // handles the dismissal.
        TripStateMachine.instance.dispatch(Event.Builder(ClickDismissPoiSelectionAnimationFinishedEvent::class.java))
    }
    /* ---------- handling timetable refresh ----------- */
    /**
     * Fetch timetable results.
     */
    private fun fetchTimetable() {
        // Without a bound POI the request would have no external id, so nothing is shown or
        // loaded.
        if (poiEntity != null) { // make sure the POI object is initialized
            // select the current time in the date selector
            binding.lineSelectionView.setTimeText(selectedTimeMillis, true)
            // show loading indication while loading the new results.
            binding.lineSelectionView.showLoading()
            timetableViewModel.loadTimetable((context as LifecycleOwner), createTimetableRequest(), progressObserver, responseObserver, errorObserver)
        }
    }

    /**
     * Each read of this getter builds a new Observer instance, and the same holds for the two
     * observers below.
     */
    private val errorObserver: Observer<Exception>
        get() = Observer { error ->
            val message = if (TextUtils.isEmpty(error.message)) context.getString(R.string.error_server) else error.message
            DialogUtils.showMessageDialogWithAction(activity, message) { _, _ ->
                trackTimetableImpression(null, false, message)
                dismissPoiSelection()
            }
        }
    private val progressObserver: Observer<Boolean>
        get() = Observer { status -> }
    private val responseObserver: Observer<PublicTransportTimetableResponse>
        get() = Observer { websiteResult ->
            timetableUuid = websiteResult?.uuid
            binding.lineSelectionView.setTimetable(websiteResult, selectedTimeMillis, isSetOriginState)
            trackTimetableImpression(websiteResult, true, null)
            timetableViewModel.showTimetable()
        }

    /**
     * Binds the currently selected POI and loads its timetable, unless it is already up to date.
     */
    fun bindPoi() {
        // Updated before the early return, so the origin-state flag stays current even when the
        // same POI is bound again.
        isSetOriginState = viewModel.idleState is SetOriginState<*>
        poiEntity = poiViewModel.getSelectedPoiEntity()
        // A POI with the same non-null external id as the last bound one is skipped, so the chosen
        // time is kept; two POIs that both lack an external id are never treated as the same.
        if (poiEntity?.externalId != null && poiExternalId == poiEntity?.externalId) { // the timetable of this POI is already up-to-date
            return
        }
        // Each bind of a different POI starts from the current time, with no previous time.
        selectedTimeMillis = System.currentTimeMillis()
        lastTimeMillis = null
        val entity = poiEntity
        if (entity == null) {
            LOGGER.warning("PoiEntity is null, can't continue with PublicTransportTimetableView")
            return
        }
        poiUuid = entity.uuid
        poiExternalId = entity.externalId
        originLatLng = entity.latLng
        // Origin and destination both take the POI's location, so the request is centred on the
        // station itself.
        destinationLatLng = entity.latLng
        binding.lineSelectionView.setTitle(entity.title)
        accessiblePoiViewModel.updateAccessibility(entity)
        binding.lineSelectionView.accessibilityMoreInfoImg.setOnClickListener { onAccessibilityInfoClick(it) }
        binding.lineSelectionView.setDateTimeListener(object : DateTimeListener {
            override fun setTimestamp(timestamp: Long) {
                // Keeping the previous time makes trackTimetableImpression choose the
                // update-schedule log; for example, a change from 1000 to 5000 logs an update with
                // both values.
                lastTimeMillis = selectedTimeMillis
                selectedTimeMillis = timestamp
                fetchTimetable()
            }

            override fun getTimestamp(): Long {
                return selectedTimeMillis
            }
        })
        binding.lineSelectionView.setCallbacks(LineSelectorListener(this), { onManualTimeSelectClick(it) }, { onLineDetailsClick(it) })
        fetchTimetable()
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(PublicTransportTimetableView::class.java)
    }

    /**
     * Register this activity to get events from the timetableViewModel instance.
     *
     * @param activity activity
     */
    fun observeActivity(activity: Activity) {
        this.activity = activity
        // The cast requires the activity to be a LifecycleOwner; the observer lives as long as
        // that activity's lifecycle.
        timetableViewModel.showTimetable.observe((activity as LifecycleOwner), Observer<Boolean?> { show ->
            if (show == true) {
                // Unlike fetchTimetable, this reload shows no loading state, fills the list with
                // day labels, and only logs errors at debug level instead of showing a dialog.
                timetableViewModel.loadTimetable((context as LifecycleOwner), createTimetableRequest(), Observer { status -> }, Observer { timetable ->
                    timetableUuid = timetable.uuid
                    binding.lineSelectionView.setItemsWithDayLabels(timetable, selectedTimeMillis)
                }, Observer { error -> LOGGER.debug("Failed to get PublicTransportTimetableRequest response: $error") })
                // Called right after the load is started, without waiting for its response.
                timetableViewModel.setReloadAllowed()
            }
        })
    }

    override fun onViewModelChanged(idleViewModel: IdleViewModel?) {
        super.onViewModelChanged(idleViewModel)
        val idleInterface = idleViewModel?.idleState
        // A null idle state also fails this check, so the timetable is cleared whenever the idle
        // state is not a timetable state.
        if (idleInterface !is IdlePublicTransportationTimetableInterface<*>) {
            timetableViewModel.clearTimetable()
        }
    }

    override fun getLayoutResourceId(): Int {
        return ridewithvia.mts.maricopamet.R.layout.public_transportation_timetable_view
    }

    override fun bindViewModel(viewModel: MutableLiveData<IdleViewModel>) {
        binding.idleViewModel = viewModel
    }

    fun setOpenLineDetailsClickListener(openLineDetailsClickListener: PublicTransportLineAdapter.ItemClickListener) {
        this.openLineDetailsClickListener = openLineDetailsClickListener
    }

    /* ------------------- Click listeners ------------------- */
    private fun onAccessibilityInfoClick(v: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(poiEntity?.accessibilityURL))
        context.startActivity(intent)
    }

    /**
     * After a manual time selection, tracks the analytics log and reloads the schedule stops.
     */
    private fun onManualTimeSelectClick(v: View) {
        // Logs the time and timetable uuid as they were before this reload starts.
        analyticsTracker.trackAnalyticsLog(PublicTransportManualSelectTimeAnalyticsLog(poiEntity, selectedTimeMillis, isSetOriginState, timetableUuid, "/public_transit/timetable/get", "station_details"))
        // Passing null means the schedule stops are requested with no time range.
        loadTimetableForRide(null)
    }

    /**
     * After a line details selection, opens the line details screen.
     */
    private fun onLineDetailsClick(item: TransitStopInfo) {
        // The timetable is cleared even when no listener has been set and only the warning is
        // logged.
        timetableViewModel.clearTimetable()
        openLineDetailsClickListener?.onItemClick(item) ?: LOGGER.warning("openLineDetailsClickListener cannot be null")
    }

    /**
     * Requests the schedule stops for the time range of {@param selectedLine}.
     * <br>If the selectedLine is NULL, no time range is passed.
     *
     * @param selectedLine selectedLine
     */
    private fun loadTimetableForRide(selectedLine: TransitStopInfo?) { // clear timetable first
        timetableViewModel.clearTimetable()

        // For a null line both the from and to timestamps are null.
        viewModel.fetchPublicTransportScheduleStops(selectedLine?.fromTimestampInMillis, selectedLine?.toTimestampInMillis, poiEntity)
    }

    private fun trackTimetableImpression(poiWithDepartures: PublicTransportTimetableResponse?, success: Boolean, error: String?) {
        // An update log needs a recorded earlier time that differs from the current one; after a
        // fresh bind, or when the same time is picked again, the plain POI impression log is used.
        if (lastTimeMillis != null && lastTimeMillis != selectedTimeMillis) {
            analyticsTracker.trackAnalyticsLog(PublicTransportTimetableUpdateScheduleAnalyticsLog(
                    poiWithDepartures,
                    poiEntity,
                    success,
                    error,
                    isSetOriginState,
                    timetableUuid,
                    lastTimeMillis,
                    selectedTimeMillis))
        } else {
            analyticsTracker.trackAnalyticsLog(PoiDetailsImpressionAnalyticsLog(poiWithDepartures, poiEntity, selectedTimeMillis, success, error, isSetOriginState, timetableUuid, PoiViewType.Routing))
        }
    }
}
