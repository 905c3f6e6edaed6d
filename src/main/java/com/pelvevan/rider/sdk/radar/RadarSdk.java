package com.pelvevan.rider.sdk.radar;

/**
 * The optional location-events SDK as the app drives it; an implementation is loaded by name when
 * the build includes one.
 */
public interface RadarSdk {

    void track(String eventName);
}
