/*
 * Turns a DetailedPoiQuery into a parameter map and leaves out every null field, so an empty query
 * gives an empty map.
 */
package via.rider.frontend.request.poi.query

object DetailedPoiQueryConverter {

    fun convert(request: DetailedPoiQuery): Map<String, Any> {

        return buildMap {

            request.projection?.let {
                put("projection", it)
            }

            request.locale?.let {
                put("locale", it)
            }

            request.bbox?.let {
                put("bbox", it)
            }

            // The single UUID string is sent under the plural key object_uuids.
            request.objectPOIsUUID?.let {
                put("object_uuids", it)
            }

            // Because the default is true, this key is present unless a caller passes null
            // explicitly.
            request.includeRelatedGeoObject?.let {
                put("include_related_geo_objects", it)
            }
        }
    }
}
