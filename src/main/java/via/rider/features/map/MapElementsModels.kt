/*
 * Immutable list of identified map elements with helpers that pick out arcs, markers or polylines
 * by the model's runtime type.
 */
package via.rider.features.map

data class MapElementsModels internal constructor(
    val models: List<IdentifiableMapElementModel<*>> = emptyList()
) {
    /**
     * Builds a new instance rather than changing this one.
     */
    fun withModels(models: List<IdentifiableMapElementModel<*>>) = MapElementsModels(models)
    fun arcElements() = models.filter { it.model is ArcModel }
    fun markerElements() = models.filter { it.model is MarkerModel }
    fun polylineElements() = models.filter { it.model is PolylineModel }

    /**
     * Unwraps the filtered entries to bare models, dropping ids, and recomputes the filter on
     * every access.
     */
    val arcs get() = arcElements().map { it.model as ArcModel }
    val markers get() = markerElements().map { it.model as MarkerModel }
    val polylines get() = polylineElements().map { it.model as PolylineModel }
}
