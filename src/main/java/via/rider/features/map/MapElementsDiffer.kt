/*
 * Works out how a collection of map elements changed by matching entries on id, giving added,
 * removed and updated lists that can be applied to a drawn map.
 */
package via.rider.features.map

internal object MapElementsDiffer {
    fun diff(
        newModels: MapElementsModels,
        oldModels: MapElementsModels
    ): MapElementsDiff {
        val oldIds = oldModels.models.map { it.id }
        val newIds = newModels.models.map { it.id }
        // Ids only in the new list are added and ids only in the old list are removed; e.g. old
        // [a, b] and new [b, c] give added [c] and removed [a].
        val addedIds = newIds.minus(oldIds.toSet())
        val removedIds = oldIds.minus(newIds.toSet())
        // Ids present in both lists may have changed, which is [b] in the example.
        val updatedIdsCandidates = newIds.minus(addedIds.toSet())
        val oldUpdatedCandidates = oldModels.models.filter { it.id in updatedIdsCandidates }
        val newUpdatedCandidates = newModels.models.filter { it.id in updatedIdsCandidates }
        // A candidate counts as updated only when no old entry with its id has an equal model, so
        // unchanged elements drop out; each kept entry carries the new model.
        val updatedModels = newUpdatedCandidates
            .filter { newUpdatedCandidate ->
                oldUpdatedCandidates.none { oldUpdatedCandidate ->
                    oldUpdatedCandidate.id == newUpdatedCandidate.id &&
                        oldUpdatedCandidate.model == newUpdatedCandidate.model
                }
            }

        return MapElementsDiff(
            added = MapElementsModels(
                models = newModels.models.filter { it.id in addedIds }
            ),
            removed = MapElementsModels(
                models = oldModels.models.filter { it.id in removedIds }
            ),
            updated = MapElementsModels(
                models = updatedModels
            )
        )
    }
}
