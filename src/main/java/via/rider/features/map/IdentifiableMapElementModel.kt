/*
 * Pairs a map element model with the string id that diffs match on.
 */
package via.rider.features.map

data class IdentifiableMapElementModel<Model : MapElementModel> internal constructor(
    val id: String,
    val model: Model
)
