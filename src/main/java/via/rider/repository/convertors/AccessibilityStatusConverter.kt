/*
 * Lets Room store StationAccessibilityStatus as its name string and read it back, mapping null or
 * unmatched text to UNKNOWN.
 */
package via.rider.repository.convertors

import androidx.room.TypeConverter
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus

internal class AccessibilityStatusConverter {
    @TypeConverter
    fun toAccessibilityStatus(stationStatus: String?): StationAccessibilityStatus {
        return stationStatus?.let {
            // Compares case-insensitively against every entry name; the return exits the whole
            // function on the first match.
            StationAccessibilityStatus.entries.forEach { status ->
                if (stationStatus.equals(status.name, ignoreCase = true))
                    return status
            }
            return StationAccessibilityStatus.UNKNOWN
        } ?: StationAccessibilityStatus.UNKNOWN
    }

    @TypeConverter
    fun toString(stationStatus: StationAccessibilityStatus?) = stationStatus?.name ?: StationAccessibilityStatus.UNKNOWN.name
}
