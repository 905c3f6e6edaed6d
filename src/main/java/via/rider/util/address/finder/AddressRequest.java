/*
 * Describes one lookup: a location, the kind of address wanted, and the creation time. The finder
 * uses the time to drop answers that arrive after a newer request of the same type.
 */
package via.rider.util.address.finder;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.AddressType;

public class AddressRequest {
    private ViaLatLng location;
    private AddressType type;
    /**
     * Set when the object is created, not when the search runs, so requests are ordered by
     * construction time.
     */
    private long timestamp = System.currentTimeMillis();

    private AddressRequest() {}

    public AddressType getType() {
        return type;
    }

    public ViaLatLng getLocation() {
        return location;
    }

    /**
     * Builds the query string from the stored location.
     */
    public String getQuery() {
        return location.toQuery();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public AddressRequest(ViaLatLng location, AddressType type) {
        this();
        this.location = location;
        this.type = type;
    }

    /**
     * Converts a Google Maps coordinate into the app's own location type before storing it.
     */
    public AddressRequest(LatLng latLng, AddressType type) {
        this();
        this.location = ViaLatLng.fromGoogle(latLng);
        this.type = type;
    }
}
