package via.rider.features.polygons

import via.rider.features.service_area.model.CityServiceArea

/**
 * Resolves the polygons of a city service area that cover an origin point.
 */
class OriginPolygonResolver {

    private val polygonGeometry = PolygonGeometry()

    /**
     * Drops polygons whose excluded origin polygon ids include any id of [polygons]
     */
    private fun excludeBlockedPolygons(polygons: List<Polygon>) : List<Polygon> {
        // Exclusion is checked against the other covering polygons only, not the whole service
        // area.
        val polygonIdsSet = polygons.map { it.id }.toSet()
        // Polygons without rules or excluded ids are always kept; two polygons excluding each
        // other are both dropped.
        return polygons.filter { servicePolygon ->
            servicePolygon.polygonBlockerRules?.excludedOriginPolygonIds
                ?.intersect(polygonIdsSet)?.isEmpty() ?: true
        }
    }

    /**
     * Computes the origin polygons for [origin] according to [cityServiceArea]
     * If [cityServiceArea] uses multiple origin polygons,
     * returns all polygon in [cityServiceArea] which covers [origin],
     * otherwise only the covering polygon with the smallest area.
     */
    fun resolveOriginPolygons(
        origin: GeoPoint,
        cityServiceArea: CityServiceArea
    ): List<Polygon> {
        val originPolygons = cityServiceArea.cityPolygons.filter { servicePolygon: Polygon ->
            polygonGeometry.isPointInPolygon(
                point = origin,
                polygon = servicePolygon
            )
        }.let {
            // Exclusion applies only with multiple origins and more than one covering polygon.
            if (it.size > 1 && cityServiceArea.isUseMultipleOriginPolygons){
                excludeBlockedPolygons(it)
            } else{
                it
            }
        }
        return if (originPolygons.isEmpty()) {
            emptyList()
        } else if (cityServiceArea.isUseMultipleOriginPolygons) {
            originPolygons
        } else {
            // Safe to force unwrap: the list is non-empty in this branch. Ties keep the first
            // polygon in list order.
            listOf(
                originPolygons.minByOrNull { servicePolygon ->
                    polygonGeometry.computeArea(servicePolygon)
                }!!
            )
        }
    }
}
