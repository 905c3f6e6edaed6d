/*
 * Stores a PoiType as its enum ordinal in a Room column and maps stored integers back to PoiType.
 */
package via.rider.repository.convertors;

import androidx.room.TypeConverter;

import via.rider.frontend.entity.location.poi.PoiType;

public class StationTypeConverter {

    @TypeConverter
    public static int toInt(PoiType stationType) {
        return stationType.ordinal();
    }

    @TypeConverter
    public static PoiType toStation(int stationType) {
        // Any stored number outside the constant range reads back as null.
        if ((stationType >= 0) && (PoiType.values().length > stationType)) {
            return PoiType.values()[stationType];
        } else {
            return null;
        }
    }

}
