/*
 * Stores per-user help state that can be serialized: the user id, the last ride id and whether the
 * waive-surcharge-threshold flag was set.
 */
package via.rider.model;

import java.io.Serializable;

public class SerializableUserHelpInfo implements Serializable {

    private long userId;
    private long lastRideId;
    private boolean isWaiveSurchargeThresholdShown;

    public SerializableUserHelpInfo(long userId) {
        // Sets lastRideId to -1 instead of the default 0 until setLastRideId stores a value; the
        // shown flag starts false.
        lastRideId = -1L;
        this.userId = userId;
    }

    public long getLastRideId() {
        return lastRideId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isWaiveSurchargeThresholdShown() {
        return isWaiveSurchargeThresholdShown;
    }

    public void setLastRideId(long lastRideId) {
        this.lastRideId = lastRideId;
    }

    public void setWaiveSurchargeThresholdShown(boolean waiveSurchargeThresholdShown) {
        isWaiveSurchargeThresholdShown = waiveSurchargeThresholdShown;
    }

}
