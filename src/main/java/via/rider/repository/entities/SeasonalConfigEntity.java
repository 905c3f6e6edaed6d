/*
 * Stores one seasonal configuration as a Room row keyed by version, with start and expiration
 * times, a city id and a readiness flag. Code creates it with the four-argument constructor, and
 * Room uses the no-argument one together with the setters.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(primaryKeys = {"version"})
public class SeasonalConfigEntity {

    // Equals the class name, which is Room's default table name.
    public static final String TABLE_NAME = "SeasonalConfigEntity";

    //region Member Data

    @NonNull
    private String version;

    private long startDate;
    private long expirationDate;
    private long cityId;

    // No constructor sets this flag, so it stays false until setReady(true) is called.
    private boolean isReady;

    // endregion

    //region constructors

    @Ignore
    public SeasonalConfigEntity(@NonNull String version, long startDate, long expirationDate, long cityId) {
        this.version = version;
        this.startDate = startDate;
        this.expirationDate = expirationDate;
        this.cityId = cityId;
    }

    public SeasonalConfigEntity() {
    }

    // endregion

    // region Accessors

    public long getCityId() {
        return cityId;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public long getStartDate() {
        return startDate;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    public boolean isReady() {
        return isReady;
    }

    // endregion

    // region Modifiers


    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setVersion(@NonNull String version) {
        this.version = version;
    }

    // endregion

    //region other

    @Ignore
    @Override
    public String toString() {
        // Fields are joined with no separator, so version "a", startDate 1, expirationDate 2,
        // cityId 3 and isReady false give "version: astartDate: 1expirationDate: 2cityId:
        // 3isReady: false".
        return "version: " + version +
                "startDate: " + startDate +
                "expirationDate: " + expirationDate +
                "cityId: " + cityId +
                "isReady: " + isReady;
    }

    // endregion
}
