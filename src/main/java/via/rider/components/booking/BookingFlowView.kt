/*
 * Base view for booking-flow steps. It sets up the step's tracking header and, on a first step,
 * can ask the server which booking types the route supports before the flow goes on. Callers drive
 * it through handleFlowStep and learn that the step may proceed when their Observer receives true.
 * A timeslot request is sent only when the prescheduling toggle is on and originLatLng,
 * destinationLatLng and activity are all set.
 */
package via.rider.components.booking

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import via.rider.activities.BaseMapActivity
import via.rider.components.tracking.BookingFlowTrackingHeaderView
import via.rider.components.tracking.BookingFlowTrackingStep
import via.rider.components.tracking.BookingFlowTracker
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.managers.PreschedulingTimeslotsManager
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent
import via.rider.frontend.entity.location.toViaLatLng
import via.statemachine.Event

abstract class BookingFlowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract val step: BookingFlowTrackingStep
    abstract val flowTrackingHeader: BookingFlowTrackingHeaderView
    abstract fun setProgressVisible(show: Boolean)

    protected var originLatLng: LatLng? = null
    protected var destinationLatLng: LatLng? = null

    var activity: BaseMapActivity? = null

    companion object {
        private val logger = ViaLogger.getLogger(BookingFlowView::class.java)
    }

    /**
     * Every branch ends with observer.onChanged(true). It is called at once when the toggle is off
     * or a location or the activity is missing; otherwise it comes from the response or error
     * callback.
     */
    private fun fetchTimeslotMethods(observer: Observer<Boolean>) {
        // The non-null assertions below depend on this check. Progress is shown only when a
        // request is really sent, and both callbacks hide it again.
        val isLocationSet = originLatLng != null && destinationLatLng != null && activity != null
        if (FeatureTogglesEntryPoint.get().getLocalRepository()
                .isPreschedulingV3Enabled() && isLocationSet
        ) {
            setProgressVisible(true)
            PreschedulingTimeslotsManager.getInstance().requestPrescheduledTimeslots(activity,
                originLatLng!!.toViaLatLng(),
                destinationLatLng!!.toViaLatLng(),
                { response -> onTimeslotsMethodsResponse(observer, response) },
                { error ->
                    onTimeslotsMethodsError(error)
                    observer.onChanged(true)
                })
        } else {
            observer.onChanged(true)
        }
    }

    private fun onTimeslotsMethodsResponse(
        observer: Observer<Boolean>,
        timeslotsMethodsResponse: PrescheduledTimeslotsMethodsResponse
    ) {
        setProgressVisible(false)
        // A null or empty list is treated like a list without IMMEDIATE and leaves the tracker
        // untouched. When IMMEDIATE is offered, the shared tracker is set to the SCHEDULE flow and
        // its origin-selection sequence is started.
        if (!timeslotsMethodsResponse.bookingTypes.isNullOrEmpty() && timeslotsMethodsResponse.bookingTypes!!.contains(
                BookingTypeEnum.IMMEDIATE
            )
        ) {
            val tracker = BookingFlowTracker.getSharedInstance()
            tracker.currentFlow = "SCHEDULE"
            tracker.startOriginSelectionFlow("SCHEDULE")
        }
        observer.onChanged(true)
    }

    /**
     * On error the failure is logged and progress is hidden; the caller then releases the
     * observer so the flow continues.
     */
    private fun onTimeslotsMethodsError(error: APIError) {
        logger.warning("Failed to get timeslots methods", error)
        setProgressVisible(false)
    }

    /**
     * The header is used only when the tracker counts this step, keyed by the enum name, and the
     * header agrees to show a number; otherwise it is set to GONE. withProgress chooses between
     * showing the step's position and resetting progress to 0.
     */
    protected open fun setInitialHeaderTexts(withProgress: Boolean = true) {
        val flow = step.name
        val isTrackedStep = BookingFlowTracker.getSharedInstance().isTrackedStep(flow)
        val trackFlow = isTrackedStep && flowTrackingHeader.shouldShowTrackingNumber()
        if (trackFlow) {
            if (withProgress) {
                flowTrackingHeader.showStep(flow)
            } else {
                flowTrackingHeader.setProgress(0)
            }
            flowTrackingHeader.setTitleText(context.getString(step.titleId))
            // Back presses go to the trip state machine as a previous-step event rather than being
            // handled here.
            flowTrackingHeader.setBackButtonListener({
                TripStateMachine.instance.dispatch(Event.Builder(FlowTrackerPreviousStepEvent::class.java))
            }, flow)
        }
        flowTrackingHeader.visibility = if (trackFlow) VISIBLE else GONE
    }

    /**
     * Later steps only signal the observer. On a first step with both flags true, the observer
     * gets true here and again when the fetch finishes; with both flags false, this call does not
     * signal it.
     */
    fun handleFlowStep(
        isFirstStep: Boolean,
        observer: Observer<Boolean>,
        makeTimeslotsMethodsRequest: Boolean,
        continueFlow: Boolean
    ) {
        if (isFirstStep) {
            setInitialHeaderTexts(false)
            if (makeTimeslotsMethodsRequest) {
                fetchTimeslotMethods(observer)
            }
            if (continueFlow) {
                observer.onChanged(true)
            }
        } else {
            observer.onChanged(true)
        }
    }
}
