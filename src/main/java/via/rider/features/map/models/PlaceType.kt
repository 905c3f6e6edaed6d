package via.rider.features.map.models

import ridewithvia.mts.maricopamet.R

/**
 * Defines the available place types for points of interest (POIs)
 * and their associated map marker drawable resources.
 *
 * @property resourceId Drawable resource identifier used for displaying the corresponding POI marker on the map.
 */
enum class PlaceType(val resourceId: Int) {
    /**
     * Constant order matters if ordinal or values() is relied on; append new types at the end.
     */
    AUTONOMOUS_VEHICLE(R.drawable.av_car_plex_icon),
    BUSINESS_BUILDING(R.drawable.business_building_plex_icon),
    GENERAL(R.drawable.general_plex_icon),
    /**
     * OFFICE reuses the business building icon, so the two types look the same on the map.
     */
    OFFICE(R.drawable.business_building_plex_icon),
    PARKING(R.drawable.parking_plex_icon),
    RESTAURANT(R.drawable.restaurant_plex_icon),
    SHOP(R.drawable.shop_plex_icon),
    METRO_STATION(R.drawable.ic_plex_poi_subway),
    BUS_STATION(R.drawable.ic_plex_poi_bus)
}
