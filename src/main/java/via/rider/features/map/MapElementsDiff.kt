/*
 * Result of comparing two element collections: added, removed, and changed entries.
 */
package via.rider.features.map

data class MapElementsDiff internal constructor(
    val added: MapElementsModels,
    val removed: MapElementsModels,
    val updated: MapElementsModels
)
