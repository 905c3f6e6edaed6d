package via.rider.util;

import android.content.Context;

import java.util.Locale;

import ridewithvia.mts.maricopamet.R;

public class MapUtils {
    /**
     * The static map image of one point; the URL pattern (latitude, longitude, maps key) is the
     * static_map_url setting.
     */
    public static String getStaticMapUrl(Context context, double lat, double lng) {
        return String.format(Locale.US, context.getString(R.string.static_map_url), lat, lng,
                context.getString(R.string.google_maps_sdk_api));
    }
}
