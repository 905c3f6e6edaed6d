/*
 * Adapts a ViaLogger to the Radar SDK's RadarLogger type by holding the logger it is given.
 */
package via.rider.sdk;

import com.pelvevan.rider.sdk.radar.RadarLogger;

import via.rider.infra.logging.ViaLogger;

public class RadarLoggerAdapter implements RadarLogger {
    private final ViaLogger logger;

    public RadarLoggerAdapter(ViaLogger logger) {
        this.logger = logger;
    }
}
