/*
 * Predicate deciding whether a geographic point passes a polygon filter.
 */
package via.rider.interfaces;

import via.rider.features.polygons.GeoPoint;

public interface PolygonFilter {
    boolean accepts(GeoPoint pos);
}
