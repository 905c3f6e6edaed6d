/*
 * Turns a BasicPoiQuery into a parameter map, adding each key only when its value is non-null.
 */
package via.rider.frontend.request.poi.query

object BasicPoiQueryConverter {

    fun convert(request: BasicPoiQuery): Map<String, Any> {

        return buildMap {

            request.projection?.let {
                put("projection", it)
            }

            request.locale?.let {
                put("locale", it)
            }
        }
    }
}
