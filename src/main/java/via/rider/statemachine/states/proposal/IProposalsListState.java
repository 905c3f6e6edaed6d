package via.rider.statemachine.states.proposal;

import via.rider.components.components.ProposalTimerAction;

/**
 * States that show the proposals list implement this to choose whether the proposal refresh timer
 * runs.
 */
public interface IProposalsListState {

    /**
     * Launches a timer action that responsible to auto update trip and bills.
     *
     * @return a {@link ProposalTimerAction} to set what action will be done with the timer.
     */
    ProposalTimerAction getProposalTimerAction();
}
