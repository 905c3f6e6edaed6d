/*
 * Holds the progress of fetching timeslots, which takes one request per supported timeslot method,
 * and stores the responses by method key. The proposal-based constructor sets
 * numOfTimeslotsRequestsToMake from the method list, picks the first phase from shouldGetCityFirst
 * and fixes the loader mode to SCHEDULE_SKELETON. The two counters start at zero, and callers
 * advance them.
 */
package via.rider.statemachine.payload

import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.model.BookingFlowStepsLoaderMode

class RequestingTimeslotsStatePayload : PrescheduleStatePayload {

    var numOfTimeslotsResponseErrors = 0
    var numOfTimeslotsResponses = 0

    var requestPhase: RequestPhase = RequestPhase.SEND_GET_CITY

    /**
     * Defaults to a single blank method, so one request is expected even when no methods are
     * given.
     */
    var supportedTimeslotsMethods: List<String> = listOf(DEFAULT_TIMESLOTS_PARAM)
    /**
     * The blank default method is also a usable key here.
     */
    var timeslotsResponses: HashMap<String?, PrescheduledTimeslotsResponse> =
            HashMap<String?, PrescheduledTimeslotsResponse>()
    var numOfTimeslotsRequestsToMake: Int = 0
    var bookingTypes: List<BookingTypeEnum>? = null

    public override fun clone(): Any {
        return super.clone()
    }

    constructor() : super()

    /**
     * Passes the single default method and no booking types, so numOfTimeslotsRequestsToMake comes
     * out as 1.
     */
    constructor(proposalStatePayload: ProposalStatePayload, shouldGetCityFirst: Boolean) :
        this(proposalStatePayload, listOf(DEFAULT_TIMESLOTS_PARAM), null, shouldGetCityFirst)

    constructor(proposalStatePayload: ProposalStatePayload,
        supportedTimeslotsMethods: List<String>?,
        bookingTypes: List<BookingTypeEnum>?,
        shouldGetCityFirst: Boolean) :
        super(proposalStatePayload) {
        // A null list keeps the default, so the count below is 1. A list of three methods gives 3.
        if (supportedTimeslotsMethods != null) {
            this.supportedTimeslotsMethods = supportedTimeslotsMethods
        }
        this.requestPhase = if (!shouldGetCityFirst) RequestPhase.SEND_TIMESLOTS else RequestPhase.SEND_GET_CITY
        this.numOfTimeslotsRequestsToMake = this.supportedTimeslotsMethods.size
        this.bookingTypes = bookingTypes
        this.bookingFlowStepsLoaderMode = BookingFlowStepsLoaderMode.SCHEDULE_SKELETON
    }

    enum class RequestPhase {
        SEND_GET_CITY,
        SEND_TIMESLOTS,
        ALL_SENT
    }

    companion object {
        private const val DEFAULT_TIMESLOTS_PARAM = ""
    }
}
