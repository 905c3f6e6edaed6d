/*
 * Bundles polygon point lists, service polylines and a shown-area value into one value object. Its
 * equality and hash code cover all three fields, so two instances built from equal lists and the
 * same area compare equal.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Objects;

import via.rider.controllers.googlemap.ServicePolygonController;
import via.rider.frontend.entity.location.ServicePolyline;

public class PolygonHoles {

    List<List<LatLng>> polygons;
    ServicePolygonController.ShownArea shownArea;
    private final List<ServicePolyline> locations;

    public PolygonHoles(List<List<LatLng>> polygons, List<ServicePolyline> locations, ServicePolygonController.ShownArea area) {
        this.polygons = polygons;
        this.locations = locations;
        this.shownArea = area;
    }

    public List<List<LatLng>> getPolygons() {
        return polygons;
    }

    public List<ServicePolyline> getLocations() {
        return locations;
    }

    public ServicePolygonController.ShownArea getShownArea() {
        return shownArea;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PolygonHoles that = (PolygonHoles) obj;
        // Both lists compare element by element through their own equals, while the shown area is
        // compared with ==, by identity.
        return Objects.equals(polygons, that.polygons)
                && shownArea == that.shownArea
                && Objects.equals(locations, that.locations);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hash(polygons, shownArea, locations);
    }
}
