/*
 * Holds one van's details as read from the server's JSON. The @JsonCreator constructor takes each
 * snake_case key and stores it in a final field, and the matching annotated getter writes it back
 * under the same key, so reading and then writing keeps the field names. Instances cannot change
 * once built.
 */
package via.rider.frontend.entity.van;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.UserVisibleLocation;

/**
 * Java serialization of an instance also needs the UserVisibleLocation it holds to be
 * serializable, since no field here is transient.
 */
public class VanInfo implements Serializable {

    private final Long vanId;
    private final String plateNumber;
    private final String vanName;
    /**
     * Boxed, so a missing capacity stays null instead of becoming zero; callers must check it
     * before unboxing.
     */
    private final Integer capacity;
    private final String vanIdentifier;
    private final UserVisibleLocation currentLocation;
    /**
     * Primitive, so with Jackson's default settings an absent van_visual_id becomes 0, not null.
     */
    private final int vanVisualId;
    private final String vanDescriptionFirst;
    private final String vanDescriptionSecond;

    /**
     * Read from plate_number_str and kept apart from plateNumber, which comes from plate_number;
     * the two getters return them separately.
     */
    private final String mPlateNumberStr;
    private final String mVanModel;
    private final String mPhotoUrl;
    private final Integer mQrCode;

    /**
     * Each argument is bound by its annotated key, not by position, so JSON key order does not
     * matter; any key missing from the JSON arrives as null, except van_visual_id.
     */
    @JsonCreator
    public VanInfo(
            @JsonProperty("van_id") Long vanId,
            @JsonProperty("plate_number") String plateNumber,
            @JsonProperty("van_name") String vanName,
            @JsonProperty("capacity") Integer capacity,
            @JsonProperty("van_identifier") String vanIdentifier,
            @JsonProperty("current_location") UserVisibleLocation currentLocation,
            @JsonProperty("van_visual_id") int vanVisualId,
            @JsonProperty("van_description_first_str") String vanDescriptionFirst,
            @JsonProperty("van_description_second_str") String vanDescriptionSecond,
            @JsonProperty("plate_number_str") String plateNumberStr,
            @JsonProperty("van_model") String vanModel,
            @JsonProperty("photo_url") String photoUrl,
            @JsonProperty("qr_code") Integer qrCode) {
        this.vanId = vanId;
        this.plateNumber = plateNumber;
        this.vanName = vanName;
        this.capacity = capacity;
        this.vanIdentifier = vanIdentifier;
        this.currentLocation = currentLocation;
        this.vanVisualId = vanVisualId;
        this.vanDescriptionFirst = vanDescriptionFirst;
        this.vanDescriptionSecond = vanDescriptionSecond;

        this.mPlateNumberStr = plateNumberStr;
        this.mVanModel = vanModel;
        this.mPhotoUrl = photoUrl;
        this.mQrCode = qrCode;
    }

    @JsonProperty("capacity")
    public Integer getCapacity() {
        return capacity;
    }

    @JsonProperty("current_location")
    public UserVisibleLocation getCurrentLocation() {
        return currentLocation;
    }

    @JsonProperty("photo_url")
    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    @JsonProperty("plate_number")
    public String getPlateNumber() {
        return plateNumber;
    }

    @JsonProperty("plate_number_str")
    public String getPlateNumberStr() {
        return mPlateNumberStr;
    }

    @JsonProperty("qr_code")
    @Nullable
    public Integer getQrCode() {
        return mQrCode;
    }

    @JsonProperty("van_description_first_str")
    public String getVanDescriptionFirst() {
        return vanDescriptionFirst;
    }

    @JsonProperty("van_description_second_str")
    public String getVanDescriptionSecond() {
        return vanDescriptionSecond;
    }

    @JsonProperty("van_id")
    public Long getVanId() {
        return vanId;
    }

    @JsonProperty("van_identifier")
    public String getVanIdentifier() {
        return vanIdentifier;
    }

    @JsonProperty("van_model")
    public String getVanModel() {
        return mVanModel;
    }

    @JsonProperty("van_name")
    public String getVanName() {
        return vanName;
    }

    @JsonProperty("van_visual_id")
    public int getVanVisualId() {
        return vanVisualId;
    }
}
