/*
 * Tracks which request in the timeslot-methods loading step goes out next. The phase starts at
 * SEND_GET_CITY, and the proposal-based constructor skips to SEND_TIMESLOTS_METHODS when the city
 * need not be fetched first.
 */
package via.rider.statemachine.payload

import via.rider.model.BookingFlowStepsLoaderMode

class RequestingTimeslotsMethodsStatePayload : PrescheduleStatePayload {

    var requestPhase: RequestPhase = RequestPhase.SEND_GET_CITY

    var timeslotMethod: String = ""

    var isSpinnerMode: Boolean = true

    public override fun clone(): Any {
        return super.clone()
    }

    constructor() : super()

    constructor(proposalStatePayload: ProposalStatePayload, shouldGetCityFirst: Boolean,
        bookingFlowStepsLoaderMode: BookingFlowStepsLoaderMode) : super(proposalStatePayload) {
        // For example, shouldGetCityFirst=false gives SEND_TIMESLOTS_METHODS, while true keeps
        // SEND_GET_CITY.
        this.requestPhase = if (!shouldGetCityFirst) RequestPhase.SEND_TIMESLOTS_METHODS else RequestPhase.SEND_GET_CITY
        this.bookingFlowStepsLoaderMode = bookingFlowStepsLoaderMode
    }

    enum class RequestPhase {
        SEND_GET_CITY,
        SEND_TIMESLOTS_METHODS,
        ALL_SENT
    }

}
