/*
 * Shows the stops of one transit line under a header and a departure time selector, switching
 * among loading, error, empty and list layouts. setHeader must run first because it stores the
 * stop item that timeZone, the weekday label and the adapter all read. showLineInfo then chooses
 * Empty or Success and binds the stops through bindStops, which labels departures on another day
 * and scrolls to the current stop. It then refreshes the time text.
 */
package via.rider.components.pubtrans.linedetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import java.util.Date
import via.rider.components.pubtrans.DepartureTimeSelectorView
import via.rider.components.pubtrans.MultilineSelectorView
import via.rider.components.pubtrans.PublicTransportLineSelectionViewState
import via.rider.components.pubtrans.linedetails.list.LineDetailsAdapter
import via.rider.components.pubtrans.utils.TransportBadgeHelper
import via.rider.databinding.LineDetailsBinding
import via.rider.frontend.entity.ride.RouteStop
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.util.DateUtils2
import via.rider.util.TextFormatUtils

/**
 * Subclass of [DepartureTimeSelectorView] to deal with ETA responses, specifically the Line details
 */
class PublicTransportLineDetailsSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DepartureTimeSelectorView(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * The layout is inflated with attachToParent true, so it is added under this view during
     * construction.
     */
    private val binding = LineDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Only setHeader sets this; reading it earlier through timeZone or bindStops throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: TransitStopInfo

    init {
        timeMultilineSelectorView.setArrowVisibility(View.GONE)
    }

    override fun onStateChanged(state: PublicTransportLineSelectionViewState) {

        val isLoadingState = state == PublicTransportLineSelectionViewState.Loading

        // The error, empty and list views use INVISIBLE rather than GONE, so they keep their
        // space, and each shows only in its matching state.
        binding.stateLayout.errorStateView.visibility =
            if (state == PublicTransportLineSelectionViewState.Error) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        binding.stateLayout.emptyStateView.visibility =
            if (state == PublicTransportLineSelectionViewState.Empty) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        binding.lineDetailsRecyclerView.visibility =
            if (state == PublicTransportLineSelectionViewState.Success) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // The time selector is the only view removed from the layout, and only while loading, when
        // the animation shows in its place.
        binding.multilineSelectorContainer.visibility =
            if (state == PublicTransportLineSelectionViewState.Loading) {
                View.GONE
            } else {
                View.VISIBLE
            }

        setLottieVisible(isLoadingState)
    }

    override val lottieAnimationView: LottieAnimationView
        get() = binding.lineDetailsAnimation

    override val timeMultilineSelectorView: MultilineSelectorView
        get() = binding.timeSelectorView

    override val timeZone: String?
        get() = currentItem.getTimeZone()

    /**
     * Shows the Line Info from the given [GetLineInfoResponse].
     * When it’s null or empty the empty view is shown.
     * Otherwise its list of [RouteStop] is bound.
     */
    fun showLineInfo(
        lineInfoResponse: GetLineInfoResponse?,
        selectedTime: Long,
        isPickup: Boolean
    ) {
        if (lineInfoResponse == null || lineInfoResponse.isEmpty()) {
            setState(PublicTransportLineSelectionViewState.Empty)
        } else {
            setState(PublicTransportLineSelectionViewState.Success)
            bindStops(
                response = lineInfoResponse!!, selectedTime = selectedTime
            )
        }
        // This runs in both branches, so the time text updates even when no stops are shown.
        setTimeText(selectedTime, false)
    }

    /**
     * Get the current [GetLineInfoResponse] stops, calculate the day of the week, if in the case planned time doesn’t match the selected date of this stop
     * calculate the position of the current stop and scroll to that location with reference to [binding.lineDetailsRecyclerView]
     */
    fun bindStops(
        response: GetLineInfoResponse?,
        selectedTime: Long,
    ) {
        val selectedTimestamp = Date(selectedTime)
        // This is computed once; if it is null or empty, the weekday check below is skipped for
        // every stop.
        val selectedDayOfWeek = DateUtils2.formatDayOfWeek(selectedTimestamp, timeZone)
        var currentStopIndex: Int? = null
        response?.stops
            ?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, routeStop ->
                routeStop?.plannedDepartureTs
                    ?.takeIf {
                        (selectedDayOfWeek.isNullOrEmpty().not() && (it != null) && (it > 0))
                    }?.also {
                        val departureDate = Date(it)
                        val departureStopDayOfWeek = DateUtils2.formatDayOfWeek(departureDate, timeZone)
                        val isSameDay = DateUtils2.isSameDay(selectedTimestamp, departureDate)
                        // A label is set only when both the formatted weekday and the calendar day
                        // differ. For example, a selected time of Monday 23:50 and a stop leaving
                        // Tuesday 00:10 sets Tuesday's formatted day on currentItem. Later
                        // qualifying stops overwrite earlier ones, so the last one wins.
                        if (selectedDayOfWeek != departureStopDayOfWeek && !isSameDay) {
                            currentItem.setDayOfWeek(departureStopDayOfWeek)
                        }
                    }
                // If several stops are flagged as current, the last index is kept.
                if (routeStop.isCurrentStop) {
                    currentStopIndex = index
                }
            }

        // This is called even for a null response or an empty stop list; currentItem carries along
        // any weekday set above.
        binding.lineDetailsRecyclerView.setLineInfo(response, timeZone, currentItem)
        currentStopIndex?.also { index ->
            val layoutManager = (binding.lineDetailsRecyclerView.layoutManager as LinearLayoutManager)
            // The offset of 60 is in pixels, so the current stop sits just below the top of the
            // list; no scroll happens when no stop is current.
            layoutManager.scrollToPositionWithOffset(index, 60)
        }

    }

    /**
     * Set the current HEADER with footer icon, title and the agency
     */
    fun setHeader(item: TransitStopInfo) {
        // The item is stored before any binding, because timeZone and bindStops depend on it.
        currentItem = item
        val footer = item.getFooter()
        val headerTitle = item.getHeader()

        // The footer text is passed as the badge text.
        TransportBadgeHelper.bind(
            badgeText = footer,
            transportationIconView = binding.headerLayout.transportationTypeIcon,
            lineBadgeView = binding.headerLayout.lineBadgeView,
            item = item
        )
        binding.headerLayout.title.text = headerTitle
        TextFormatUtils.bindTextOrHide(item.getAgency(), binding.headerLayout.subtitle)
    }

    /**
     * Adds the [LineDetailsAdapter.OnItemClickListener] to this View
     */
    fun setItemClickListener(itemClickListener: LineDetailsAdapter.OnItemClickListener) {
        binding.lineDetailsRecyclerView.setItemClickListener(itemClickListener)
    }
}
