package via.rider.statemachine.payload

/** Map marker types */
enum class MapMarkerType {
    /**
     * UNKNOWN maps to a not-available location source in MarkerClickPayload.
     */
    FAVORITE, POI, MERGED_POI, UNKNOWN
}
