/*
 * Holds the fetched timeslots responses keyed by timeslot method, along with the booking types and
 * the selected timeslot method, on top of the proposal state.
 */
package via.rider.statemachine.payload

import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.response.PrescheduledTimeslotsResponse

class TimeslotsStatePayload : PrescheduleStatePayload {

    var timeslotMethod: String = ""

    var timeslotsResponses: HashMap<String?, PrescheduledTimeslotsResponse>? =
            HashMap<String?, PrescheduledTimeslotsResponse>()

    var bookingTypes: List<BookingTypeEnum>? = null

    public override fun clone(): Any {
        return super.clone()
    }

    constructor() : super()

    constructor(proposalStatePayload: ProposalStatePayload,
        timeslotsResponses: HashMap<String?, PrescheduledTimeslotsResponse>?,
        bookingTypes: List<BookingTypeEnum>?) : super(proposalStatePayload) {
        // A null map keeps the empty default, so timeslotsResponses is still non-null after this
        // constructor. Only a later assignment can make it null.
        if (timeslotsResponses != null) {
            this.timeslotsResponses = timeslotsResponses
        }
        this.bookingTypes = bookingTypes
    }

}
