/*
 * An open state class with no body of its own that joins the preschedule base state, the
 * preschedule step interface and a data-binding marker, all typed on PrescheduleStatePayload.
 */
package via.rider.statemachine.states.proposal.preschedule.error

import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.preschedule.IPrescheduleStepState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.smvvm.DataBindingMarker

open class PrescheduleTimeslotsErrorState : PrescheduleState<PrescheduleStatePayload>(), IPrescheduleStepState<PrescheduleStatePayload>, DataBindingMarker
