/*
 * Declares the reselect-timeslot step as a prescheduling state carrying the standard preschedule
 * payload.
 */
package via.rider.features.timeslots.state

import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState

class ReselectTimeslotState: PrescheduleState<PrescheduleStatePayload>()
