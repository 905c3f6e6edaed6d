/*
 * Extends the preschedule payload with a nullable recurring-ride response. The two-argument
 * constructor sets the response after copying the proposal payload, and the no-argument
 * constructor leaves it null.
 */
package via.rider.statemachine.payload

import via.rider.frontend.response.PrescheduledRecurringRideResponse

open class PrescheduleConfirmationStatePayload : PrescheduleStatePayload {

  var prescheduledRecurringRideResponse: PrescheduledRecurringRideResponse? = null

  constructor()

  constructor(proposalStatePayload: ProposalStatePayload, prescheduledRecurringRideResponse: PrescheduledRecurringRideResponse) : super(proposalStatePayload) {
    this.prescheduledRecurringRideResponse = prescheduledRecurringRideResponse
  }

  @Throws(CloneNotSupportedException::class)
  override fun clone(): Any {
    return super.clone()
  }

}
