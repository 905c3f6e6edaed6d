/*
 * Turns a PoiListQuery into a parameter map, copying a field under its snake_case key only when it
 * is non-null. Values keep their Kotlin types (enum, Int, String, Boolean), and turning them into
 * text is left to whoever consumes the map.
 */
package via.rider.frontend.request.poi.query

object PoiListQueryConverter {

    fun convert(request: PoiListQuery): Map<String, Any> {

        // buildMap keeps insertion order, so keys come out in the order of the put calls. For
        // example, pageSize 20 with a null pageNumber gives page_size=20 and no page_number key.
        return buildMap {

            request.projection?.let {
                put("projection", it)
            }

            request.locale?.let {
                put("locale", it)
            }

            // Zero and negative numbers are copied as they are, because only null is filtered out.
            request.minItemsForGeoClustering?.let {
                put("minimal_items_for_geo_clustering", it)
            }

            request.bbox?.let {
                put("bbox", it)
            }

            request.pageSize?.let {
                put("page_size", it)
            }

            request.pageNumber?.let {
                put("page_number", it)
            }

            request.objectSubserviceMatchMethod?.let {
                put("object_subservice_match_method", it)
            }

            request.hubType?.let {
                put("hub_type", it)
            }

            request.sortByDistanceFromPoint?.let {
                put("sort_by_distance_from_point", it)
            }

            request.isSuggestedInSearch?.let {
                put("is_suggested_in_search", it)
            }
        }
    }
}
