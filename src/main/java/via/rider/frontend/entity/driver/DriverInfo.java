package via.rider.frontend.entity.driver;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;

/**
 * This class represents the driver's personal information.
 */
public class DriverInfo implements Serializable {
    /**
     * All fields are final and set only by the constructor, so an instance never changes after
     * creation.
     */
    private final Long driverId;
    private final PersonName name;
    private final ContactDetails contact;
    private final String licenseNumber;
    /**
     * Holds the photo_blob value as a string; its format is not checked here.
     */
    private final String photoBlob;
    /**
     * Filled from the photo_url key even though the field is named for an image link; getImageLink
     * writes it back under the same key.
     */
    private final String mImageLink;

    @JsonCreator
    public DriverInfo(@JsonProperty("driver_id") Long driverId,
            @JsonProperty("name") PersonName name,
            @JsonProperty("contact") ContactDetails contact,
            @JsonProperty("license_number") String licenseNumber,
            @JsonProperty("photo_blob") String photoBlob,
            @JsonProperty("photo_url") String imageLink) {
        // Values are stored as given with no null checks, so any getter may return null when its
        // key was missing.
        this.driverId = driverId;
        this.name = name;
        this.contact = contact;
        this.licenseNumber = licenseNumber;
        this.photoBlob = photoBlob;
        this.mImageLink = imageLink;
    }

    /**
     * Returns the driver's contact details.
     *
     * @return The driver's contact details.
     */
    @JsonProperty("contact")
    public ContactDetails getContact() {
        return contact;
    }

    /**
     * Returns the driver's id.
     *
     * @return The driver's unique system id.
     */
    @JsonProperty("driver_id")
    public Long getDriverId() {
        return driverId;
    }

    /**
     * Returns the driver's photo URL.
     *
     * @return The driver's photo URL.
     */
    @JsonProperty("photo_url")
    public String getImageLink() {
        return mImageLink;
    }

    /**
     * Returns the driver's license number.
     *
     * @return The driver's license number.
     */
    @JsonProperty("license_number")
    public String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * Returns the driver's name.
     *
     * @return The driver's name.
     */
    @JsonProperty("name")
    public PersonName getName() {
        return name;
    }

    /**
     * Returns the driver's photo.
     *
     * @return The driver's photo.
     */
    @JsonProperty("photo_blob")
    public String getPhotoBlob() {
        return photoBlob;
    }
}
