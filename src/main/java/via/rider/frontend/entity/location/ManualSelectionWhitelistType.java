/*
 * Names the two ends of a trip, pickup and dropoff, used as the type of a manual-selection
 * whitelist.
 */
package via.rider.frontend.entity.location;

public enum ManualSelectionWhitelistType {
    PICKUP,
    DROPOFF
}
