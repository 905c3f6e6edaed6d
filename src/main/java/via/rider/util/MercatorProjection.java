/*
 * Converts between latitude/longitude degrees and spherical Mercator coordinates in metres, using
 * the WGS 84 equatorial radius 6378137 for both axes. Latitudes are clamped to ±90 and longitudes
 * wrapped into -180..180 in both directions. Example: (0, 180) maps to x ≈ 20037508, y = 0.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

public class MercatorProjection {

    private static double radiusLng = 6378137;
    private static double radiusLat = 6378137;
    private static final double MAX_LATITUDE = 90.0;

    public static double[] toMercator(LatLng latLng) {
        double latitude = clampLatitude(latLng.latitude);
        double longitude = normalizeLongitude(latLng.longitude);

        double latitudeRad = Math.toRadians(latitude);
        double longitudeRad = Math.toRadians(longitude);

        double mercatorX = radiusLat * longitudeRad;
        double mercatorY = radiusLng * Math.log(Math.tan((Math.PI / 2.0 + latitudeRad) / 2.0));

        return new double[]{mercatorX, mercatorY};
    }

    public static LatLng toLatLng(double mercatorX, double mercatorY) {
        double latitudeRad = 2 * Math.atan(Math.exp(mercatorY / radiusLng)) - Math.PI / 2.0;
        double longitudeRad = mercatorX / radiusLat;

        double latitudeDeg = Math.toDegrees(latitudeRad);
        double longitudeDeg = Math.toDegrees(longitudeRad);

        latitudeDeg = clampLatitude(latitudeDeg);
        longitudeDeg = normalizeLongitude(longitudeDeg);

        return new LatLng(latitudeDeg, longitudeDeg);
    }

    private static double clampLatitude(double latitude) {
        if (latitude > MAX_LATITUDE) {
            latitude = MAX_LATITUDE;
        }
        if (latitude < -MAX_LATITUDE) {
            latitude = -MAX_LATITUDE;
        }
        return latitude;
    }

    /**
     * Values within -180..180 pass unchanged. Otherwise shift by 180, take the remainder and shift
     * back: 190 → 370 % 360 = 10 → -170, and -190 → -10 → 170.
     */
    private static double normalizeLongitude(double longitude) {
        if (longitude < -180 || longitude > 180) {
            double circumference = 360;
            longitude = (longitude + 180) % circumference;
            if (longitude < 0) {
                longitude = longitude + 180;
            } else {
                longitude = longitude + (-180);
            }
        }
        return longitude;
    }
}
