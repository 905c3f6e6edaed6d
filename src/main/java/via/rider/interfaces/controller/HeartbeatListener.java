package via.rider.interfaces.controller;

import androidx.annotation.NonNull;

import via.rider.features.heartbeat.model.HeartbeatInfo;

/**
 * Listener interface for heartbeat updates.
 */
public interface HeartbeatListener {
    /**
     * Called when heartbeat is updated.
     *
     * @param heartbeatInfo Updated heartbeat information
     * @param isStale True if heartbeat is stale
     */
    void onHeartbeat(@NonNull HeartbeatInfo heartbeatInfo, boolean isStale);
}
