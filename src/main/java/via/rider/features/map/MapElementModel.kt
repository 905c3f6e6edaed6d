package via.rider.features.map

/**
 * Base for creating non-homogeneous collections of map elements e.g. Polyline and Marker
 */
sealed interface MapElementModel
