/*
 * Fixes the map element type of MapAdapter to Polyline for any model type.
 */
package via.rider.features.map.adapters.polylines

import com.google.android.gms.maps.model.Polyline
import via.rider.features.map.adapters.MapAdapter

interface PolylineAdapter<Model> : MapAdapter<Model, Polyline>
