/*
 * Lists the timer actions: none, start, stop and pause.
 */
package via.rider.components.components;

public enum ProposalTimerAction {
    NONE, START, STOP, PAUSE
}
