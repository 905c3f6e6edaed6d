/*
 * Four constants naming the state of a rider's ride request.
 */
package via.rider.model;

public enum RiderStatus {
    NONE,
    REQUESTED_RIDE,
    ACCEPTED_RIDE,
    SEARCHING_FOR_DRIVER
}
