/*
 * Returns defaultValue when the key is absent or maps to null; plain getOrDefault would return the
 * null.
 */
package via.rider.util;

import androidx.annotation.NonNull;

import java.util.Map;

public class MapUtils2 {
    public static <K, V> V getOrDefaultNonNull(@NonNull Map<K, V> map, K key, V defaultValue) {
        V orDefault = map.getOrDefault(key, defaultValue);
        return orDefault != null ? orDefault : defaultValue;
    }
}
