/*
 * Picks the service polygons a trip may use, given its origin polygons, the full polygon list and
 * an optional destination. resolvePolygons first checks that every origin is in the full list. It
 * then either returns all polygons, narrowed to those covering the destination, or returns the
 * union of the destination ids that each origin's blocker rules allow. Point-in-polygon tests go
 * through PolygonGeometry.
 */
package via.rider.features.polygons

import via.rider.infra.logging.ViaLogger

class PolygonSelector(
    private val isDebug: Boolean = false,
) {

    private val logger = ViaLogger.getLogger(PolygonSelector::class.java)
    private val polygonGeometry = PolygonGeometry()

    fun resolvePolygons(
        originPolygons: List<Polygon>,
        allPolygons: List<Polygon>,
        destination: GeoPoint? = null,
    ): List<Polygon> {
        // In debug mode a missing origin throws here, before any selection runs. Otherwise the
        // error is only logged, and isNoBlockingRequired then takes the no-blocking path.
        verifyOriginSubset(originPolygons, allPolygons)
        return if (isNoBlockingRequired(originPolygons, allPolygons)) {
            filterByDestination(destination, allPolygons)
        } else {
            selectByBlockerRules(originPolygons, allPolygons, destination)
        }
    }

    private fun verifyOriginSubset(
        originPolygons: List<Polygon>,
        allPolygons: List<Polygon>,
    ) {
        // containsAll uses data class equality, so an origin with the same id but different
        // vertices or rules counts as missing.
        val containsAllOriginPolygons =
            allPolygons.containsAll(originPolygons)
        if(!containsAllOriginPolygons){
            if (isDebug){
                throw RuntimeException("full polygons list doesn't contain all the origin polygons")
            }
            logger.error("full polygons list doesn't contain all the origin polygons")
        }
    }

    /**
     * Computes the selected polygons based on the blocker rules for origin polygons and the
     * destination point.
     */
    private fun selectByBlockerRules(
        originPolygons: List<Polygon>,
        allPolygons: List<Polygon>,
        destination: GeoPoint?,
    ): List<Polygon> {
       val polygonsWithBlockerRulesList =
            originPolygons.filter { polygon ->
                polygon.polygonBlockerRules != null
            }

        // Null when there is no destination. Each origin's allowed ids are then taken unchanged.
        val destinationPolygonIds =
            destination?.let {
                filterCoveringDestination(
                    allPolygons = allPolygons,
                    destination = it
                ).map { polygon ->
                    polygon.id
                }
            }

        val selectedPolygonIds =
            mutableSetOf<Int>()

        polygonsWithBlockerRulesList.forEach{ polygon ->

            val currentResolvedIds =
            polygon.polygonBlockerRules?.let{ rules ->
                when {
                    destinationPolygonIds == null -> {
                        rules.allowedDestinationPolygonIds
                    }
                    // An origin whose excluded ids match any polygon covering the destination adds
                    // nothing. For example, with allowed {1,2} and excluded {3}, a destination
                    // inside polygons {2,3} gives nothing, while one inside {2} gives {2}.
                    rules.excludedDestinationPolygonIds.intersect(destinationPolygonIds)
                        .isEmpty() -> {
                        rules.allowedDestinationPolygonIds intersect destinationPolygonIds
                    }
                    else -> null
                }
            }
            // Ids from several origins are unioned, and the set drops duplicates.
            selectedPolygonIds.addAll(currentResolvedIds?: emptySet())
        }

        // Ids with no polygon in allPolygons map to null and are dropped by filterNotNull. The
        // result follows the set's insertion order, not the order of allPolygons.
        val selectedPolygonsTemp =
            selectedPolygonIds.map { polygonId: Int ->
                allPolygons.find { polygon ->
                    polygon.id == polygonId
                }
            }

        return selectedPolygonsTemp.filterNotNull()
    }


    /**
     * returns subset of @param[allPolygons] which covers [destination]
     */
    private fun filterByDestination(
        destination: GeoPoint?,
        allPolygons: List<Polygon>
    ) = if (destination != null){
        filterCoveringDestination(allPolygons, destination)
    }else{
        allPolygons
    }

    /**
     * filters for polygons whose area covers the [destination]
     */
    private fun filterCoveringDestination(
        allPolygons: List<Polygon>,
        destination: GeoPoint
    ): List<Polygon> {
        return allPolygons.filter { servicePolygon: Polygon ->
            polygonGeometry.isPointInPolygon(
                point = destination,
                polygon = servicePolygon
            )
        }
    }

    /**
     * Returns true if none of the non-empty @param[originPolygons] has [PolygonBlockerRules],
     * if any of them allows no destination polygons,
     * or if any of them is missing from @param[allPolygons].
     */
    private fun isNoBlockingRequired(
        originPolygons: List<Polygon>,
        allPolygons: List<Polygon>
    ):Boolean{

        val allPolygonIds = allPolygons.map {
            it.id
        }.toSet()

        // An empty origin list does not count as rule-free here. It reaches selectByBlockerRules,
        // which then returns an empty list.
        val areEmptyRules =
            originPolygons.isNotEmpty() &&
                    originPolygons.all { it.polygonBlockerRules == null }

        // A single origin with an empty allowed set switches off blocking for all origins, even
        // when others have rules.
        val areDestinationsEmpty =
            originPolygons.any { it.polygonBlockerRules?.allowedDestinationPolygonIds?.isEmpty() ?: false }

        val isOriginPolygonNotInAllPolygons = originPolygons.any { it.id !in allPolygonIds }

        return isOriginPolygonNotInAllPolygons
                    || areEmptyRules
                    || areDestinationsEmpty

    }
}
