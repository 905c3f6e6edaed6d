/*
 * Records one location reading: a coordinate with a timestamp and optional accuracy, elevation,
 * heading, compass and speed values. Jackson builds it through the annotated constructor, and the
 * getters write it back under the same keys.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Holder for a location observation that contains:
 * lat,lng,timestamp and other information that is optional
 */
public class LocationObservation implements Serializable {
    /**
     * Each reading is a boxed Double, so a key missing from the JSON stays null rather than
     * becoming 0.0; check for null before unboxing or doing arithmetic.
     */
    private Double timeStamp;
    /**
     * The coordinate is a nested ViaLatLng object; an absent latlng key leaves it null.
     */
    private ViaLatLng latlng;
    private Double latLngAccuracy;
    private Double elevation;
    private Double elevationAccuracy;
    private Double headingAzimuth;
    private Double compassAzimuth;
    private Double speed;

    /**
     * Values are stored as given, with no range or unit checks; heading_azimuth and
     * compass_azimuth stay separate readings and are never merged.
     */
    @JsonCreator
    public LocationObservation(@JsonProperty("timestamp") Double timeStamp,
                               @JsonProperty("latlng") ViaLatLng latlng,
                               @JsonProperty("latlng_accuracy") Double latLngAccuracy,
                               @JsonProperty("elevation") Double elevation,
                               @JsonProperty("elevation_accuracy") Double elevationAccuracy,
                               @JsonProperty("heading_azimuth") Double headingAzimuth,
                               @JsonProperty("compass_azimuth") Double compassAzimuth,
                               @JsonProperty("speed") Double speed) {
        this.timeStamp = timeStamp;
        this.latlng = latlng;
        this.latLngAccuracy = latLngAccuracy;
        this.elevation = elevation;
        this.elevationAccuracy = elevationAccuracy;
        this.headingAzimuth = headingAzimuth;
        this.compassAzimuth = compassAzimuth;
        this.speed = speed;
    }

    @JsonProperty("compass_azimuth")
    public Double getCompassAzimuth() {
        return compassAzimuth;
    }

    @JsonProperty("elevation")
    public Double getElevation() {
        return elevation;
    }

    @JsonProperty("elevation_accuracy")
    public Double getElevationAccuracy() {
        return elevationAccuracy;
    }

    @JsonProperty("heading_azimuth")
    public Double getHeadingAzimuth() {
        return headingAzimuth;
    }

    @JsonProperty("latlng")
    public ViaLatLng getLatLng() {
        return latlng;
    }

    @JsonProperty("latlng_accuracy")
    public Double getLatLngAccuracy() {
        return latLngAccuracy;
    }

    @JsonProperty("speed")
    public Double getSpeed() {
        return speed;
    }

    /**
     * The JSON key is timestamp in all lower case, though the field and getter spell it timeStamp.
     */
    @JsonProperty("timestamp")
    public Double getTimeStamp() {
        return timeStamp;
    }
}
