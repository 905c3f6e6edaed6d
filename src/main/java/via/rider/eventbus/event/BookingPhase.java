/*
 * Enumerates four booking phases, declared in order from NONE through BOOKED.
 */
package via.rider.eventbus.event;

public enum BookingPhase {
    NONE,
    PU_DO,
    PROPOSAL,
    BOOKED,
}
