/*
 * Lists the kinds of map object for points of interest: a cluster, or one of three geo object
 * kinds that differ in snapping and relation. toString yields lowercase snake_case.
 */
package via.rider.frontend.entity.pois.enums

enum class POIObjectType {

    CLUSTER {
        override fun toString() = "cluster"
    },
    NON_SNAPPED_GEO_OBJECT {
        override fun toString() = "non_snapped_geo_object"
    },
    RELATED_SNAPPED_GEO_OBJECT {
        override fun toString() = "related_snapped_geo_object"
    },
    RELATED_NON_SNAPPED_GEO_OBJECT {
        override fun toString() = "related_non_snapped_geo_object"
    }

}
