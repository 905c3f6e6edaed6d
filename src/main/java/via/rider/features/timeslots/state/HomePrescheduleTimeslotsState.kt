package via.rider.features.timeslots.state

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState

/**
 * Idle state whose type marks the home screen's timeslot picker for a prescheduled ride; entering
 * it resets the home timeslots view model.
 */
class HomePrescheduleTimeslotsState : IdleState<IdleStatePayload>()
