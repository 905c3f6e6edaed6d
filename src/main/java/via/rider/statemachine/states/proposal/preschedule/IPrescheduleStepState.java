package via.rider.statemachine.states.proposal.preschedule;

import via.statemachine.StateInterface;

/**
 * Marker for the steps of the preschedule flow; cancelling in a step goes back one step.
 */
public interface IPrescheduleStepState<Payload> extends StateInterface<Payload> {
}
