/*
 * Timeslots step of the preschedule flow, carrying a TimeslotsStatePayload and inheriting
 * PrescheduleState display rules unchanged.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.TimeslotsStatePayload

@StabilityInferred(parameters = 1)
open class PrescheduleTimeslotsState : PrescheduleState<TimeslotsStatePayload>(),
    IPrescheduleStepState<TimeslotsStatePayload>
