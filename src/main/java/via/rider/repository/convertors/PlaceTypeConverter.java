/*
 * Stores a PlaceType as its enum ordinal in a Room column and maps stored integers back to
 * PlaceType.
 */
package via.rider.repository.convertors;

import androidx.room.TypeConverter;

import via.rider.features.map.models.PlaceType;
import via.rider.frontend.entity.location.poi.PoiType;

public class PlaceTypeConverter {

    @TypeConverter
    public static int toInt(PlaceType placeType) {
        return placeType.ordinal();
    }

    @TypeConverter
    public static PlaceType toPlaceType(int placeType) {
        // Numbers outside 0 to values().length - 1, such as -1, give null instead of throwing.
        if ((placeType >= 0) && (PlaceType.values().length > placeType)) {
            return PlaceType.values()[placeType];
        } else {
            return null;
        }
    }

}
