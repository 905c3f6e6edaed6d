/*
 * Carries a route's polygon point lists with a radius and a center point; the constructor stores
 * all three, and only the polygons have a getter.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteResult {
    private List<List<LatLng>> polygons;
    private double radius;
    private LatLng center;

    public RouteResult(List<List<LatLng>> polygons, double radius, LatLng center) {
        this.polygons = polygons;
        this.radius = radius;
        this.center = center;
    }

    public List<List<LatLng>> getPolygons() {
        return polygons;
    }
}
