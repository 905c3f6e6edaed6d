package com.pelvevan.rider.sdk.radar;

/**
 * The logger the optional location-events SDK writes to; the app hands it its own logger.
 */
public interface RadarLogger {
}
