/*
 * Holds three integer zoom levels (minimum, mid and maximum) read from JSON. The constructor
 * stores them as given, so their order depends entirely on the source data.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ZoomLevels implements Serializable {

    private final int mMinimumZoom;
    private final int mMidZoom;
    private final int mMaximumZoom;

    public ZoomLevels(@JsonProperty("minimum_zoom") int minimumZoom, @JsonProperty("mid_zoom") int midZoom,
                      @JsonProperty("maximum_zoom") int maximumZoom) {
        mMinimumZoom = minimumZoom;
        mMidZoom = midZoom;
        mMaximumZoom = maximumZoom;
    }

    @JsonProperty("maximum_zoom")
    public int getMaximumZoom() {
        return mMaximumZoom;
    }

    @JsonProperty("mid_zoom")
    public int getMidZoom() {
        return mMidZoom;
    }

    @JsonProperty("minimum_zoom")
    public int getMinimumZoom() {
        return mMinimumZoom;
    }
}
