/*
 * Holds the map and location defaults from the configuration: a starting location, the country,
 * zoom settings and polygon drawing values. All are fixed by the Jackson constructor and read
 * through annotated getters that keep the snake_case keys.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.google.Location;

public class LocationManager implements Serializable {

    private final Location defaultLocation;
    private final float polygonBorderWidth;
    /**
     * Parsed by Country's JSON constructor, so its flag resource id starts at 0.
     */
    private final Country country;
    /**
     * Field, getter and key share the spelling clustring, and the key string must match the JSON
     * exactly for the value to be read.
     */
    private final ZoomLevels customClustringZooming;
    /**
     * Boxed so that an absent key stays null, unlike the float and boolean fields, which fall back
     * to 0.0 and false; callers that unbox it must handle null.
     */
    private final Integer mapZoomLimit;
    private final boolean polygonBlockerBoundsZoom;

    @JsonCreator
    public LocationManager(@JsonProperty("default_location") Location defaultLocation,
                           @JsonProperty("polygon_border_width") float polygonBorderWidth,
                           @JsonProperty("country") Country country,
                           @JsonProperty("custom_clustring_zooming") ZoomLevels customClustringZooming,
                           @JsonProperty("map_zoom_limit") Integer mapZoomLimit,
                           @JsonProperty("polygon_blocker_bounds_zoom") boolean polygonBlockerBoundsZoom) {
        this.defaultLocation = defaultLocation;
        this.polygonBorderWidth = polygonBorderWidth;
        this.country = country;
        this.customClustringZooming = customClustringZooming;
        this.mapZoomLimit = mapZoomLimit;
        this.polygonBlockerBoundsZoom = polygonBlockerBoundsZoom;
    }

    @JsonProperty("country")
    public Country getCountry() {
        return country;
    }

    @JsonProperty("custom_clustring_zooming")
    public ZoomLevels getCustomClustringZooming() {
        return customClustringZooming;
    }

    @JsonProperty("default_location")
    public Location getDefaultLocation() {
        return defaultLocation;
    }

    @JsonProperty("map_zoom_limit")
    public Integer getMapZoomLimit() {
        return mapZoomLimit;
    }

    @JsonProperty("polygon_border_width")
    public float getPolygonBorderWidth() {
        return polygonBorderWidth;
    }

    @JsonProperty("polygon_blocker_bounds_zoom")
    public boolean isPolygonBlockerBoundsZoom() {
        return polygonBlockerBoundsZoom;
    }

}
