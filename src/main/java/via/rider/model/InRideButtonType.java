/*
 * Lists two in-ride button kinds: current car location and car drop-off.
 */
package via.rider.model;

public enum InRideButtonType {
    CURRENT_CAR_LOCATION, CAR_DROPOFF,
}
