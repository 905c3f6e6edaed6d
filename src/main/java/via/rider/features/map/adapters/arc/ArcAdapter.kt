package via.rider.features.map.adapters.arc

import com.google.android.gms.maps.model.Polyline
import via.rider.features.map.adapters.MapAdapter

/**
 * One arc is drawn as several polylines, one per route segment.
 */
interface ArcAdapter<Model> : MapAdapter<Model, List<Polyline>> {
    /**
     * An arc is redrawn whole: the old polylines are removed and the model's are added.
     */
    override fun update(model: Model, existingElement: List<Polyline>): List<Polyline>? {
        existingElement.forEach { it.remove() }
        return add(model)
    }
}
