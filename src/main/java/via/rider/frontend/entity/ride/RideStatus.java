/*
 * Fixed set of ride status values; enums are already Serializable, so the implements clause adds
 * nothing.
 */
package via.rider.frontend.entity.ride;

import java.io.Serializable;

public enum RideStatus implements Serializable {
    ACCEPTED,
    BOARDED,
    FINISHED,
    CANCELLED,
    PICKUP_MISSED,
    NO_SHOW,
    REASSIGN,
    SEARCHING_FOR_DRIVER,
    NO_AVAILABLE_DRIVER,
    PENDING,
}
