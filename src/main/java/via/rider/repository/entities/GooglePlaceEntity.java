/*
 * Caches a place result as a Room row keyed by place id, recording its coordinates, a display name
 * and when it was stored. Code builds it from a PlacesResult, while Room uses the five-argument
 * constructor.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import via.rider.frontend.entity.google.PlacesResult;

@Entity
public class GooglePlaceEntity {

    //region Class Data
    @NonNull
    @PrimaryKey
    private String placeId;
    private String name;
    private double latitude;
    private double longitude;
    private long updatedAt;
    //endregion

    //region Constructor - ignored by Room
    @Ignore
    public GooglePlaceEntity(@NonNull PlacesResult result) {
        this.setPlaceId(result.getPlaceId());
        // The formatted address, not a short place name, is what gets stored as name.
        this.setName(result.getFormattedAddress());
        // Geometry and its location are dereferenced without checks, so both must be present in
        // the result.
        this.setLatitude(result.getGeometry().getLocation().getLat());
        this.setLongitude(result.getGeometry().getLocation().getLng());
        // Stamps milliseconds since the epoch, so updatedAt marks when this object was built from
        // the result.
        this.setUpdatedAt(System.currentTimeMillis());
    }
    //endregion

    //region Constructor - for Room
    public GooglePlaceEntity(@NonNull String placeId, String name, double latitude, double longitude, long updatedAt) {
        // Room reads rows back through this constructor, and updatedAt is passed through as stored
        // rather than restamped.
        this.placeId = placeId;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.updatedAt = updatedAt;
    }
    //endregion

    //region Accessors
    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    public String getName(){
        return name;
    }

    @NonNull
    public String getPlaceId(){
        return placeId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
    //endregion

    //region Modifiers
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceId(@NonNull String placeId) {
        this.placeId = placeId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
    //endregion

}
