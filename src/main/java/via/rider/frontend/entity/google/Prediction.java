package via.rider.frontend.entity.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents a prediction object holding information collected by the Google API.
 */
public class Prediction {
    /**
     * All three fields may be null when their keys are absent; data_source is kept as an
     * uninterpreted string.
     */
    private String mDataSource;
    private String mDescription;
    private String mPlaceId;

    /**
     * The order of constructor parameters differs from the field order, but the mapping is by key
     * name, so reordering them is harmless as long as the annotations move with them.
     */
    @JsonCreator
    public Prediction(@JsonProperty("description") String description,
                      @JsonProperty("place_id") String placeId,
                      @JsonProperty("data_source") String dataSource) {
        mDescription = description;
        mPlaceId = placeId;
        mDataSource = dataSource;
    }

    /**
     * Returns the data source of autocomplete search feature.
     *
     * @return The data source of autocomplete search feature.
     */
    @JsonProperty("data_source")
    public String getDataSource() {
        return mDataSource;
    }

    /**
     * Return short description of the corresponding place prediction.
     *
     * @return Short description of the corresponding place prediction.
     */
    @JsonProperty("description")
    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the unique place id that can be used with other Google APIs.
     *
     * @return Unique place id that can be used with other Google APIs.
     */
    @JsonProperty("place_id")
    public String getPlaceId() {
        return mPlaceId;
    }
}
