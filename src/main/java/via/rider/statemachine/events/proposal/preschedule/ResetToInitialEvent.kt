package via.rider.statemachine.events.proposal.preschedule

/**
 * Marker interface for events that reset the pre schedule flow back to its initial state.
 */
interface ResetToInitialEvent
