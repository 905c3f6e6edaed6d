package via.rider.features.map.adapters.arc

import com.google.android.gms.maps.model.Polyline
import via.rider.features.map.adapters.MapAdapter

/**
 * One arc is drawn as several polylines, one per route segment.
 */
interface ArcAdapter<Model> : MapAdapter<Model, List<Polyline>>
