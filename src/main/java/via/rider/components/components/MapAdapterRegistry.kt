/*
 * Maps each map model class to the one adapter that draws it on a GoogleMap; all adapters are
 * built once, when the registry is constructed. Callers pass a model to one of the three lookups
 * for arcs, markers or polylines, and get back the adapter registered for that model's exact
 * runtime class. A subclass of a registered model is not matched and yields null. Some adapters
 * share state through the registry: the tinted bitmap cache and the multi-leg icon map.
 */
package via.rider.components.components

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import via.rider.activities.multileg.MultiLegType
import via.rider.features.map.ArcModel
import via.rider.features.map.ProposalGradientArc
import via.rider.features.map.MarkerModel
import via.rider.features.map.PointMarker
import via.rider.features.map.PolylineModel
import via.rider.features.map.ProposalMarker
import via.rider.features.map.ProposalStraightWalkingPolyline
import via.rider.features.map.ProposalWalkingDurationChipMarker
import via.rider.features.map.PublicTransportMarker
import via.rider.features.map.PublicTransportationStopMarker
import via.rider.features.map.TripDetailsArc
import via.rider.features.map.TripDetailsPublicTransportPolyline
import via.rider.features.map.TripDetailsVanPickupMarker
import via.rider.features.map.TripDetailsWalkingLegPolyline
import via.rider.features.map.adapters.MapAdapter
import via.rider.features.map.adapters.arc.ArcAdapter
import via.rider.features.map.adapters.arc.GradientArcAdapter
import via.rider.features.map.adapters.arc.SolidArcAdapter
import via.rider.features.map.adapters.markers.BlueDotMarkerAdapter
import via.rider.features.map.adapters.markers.BookingMarkerAdapter
import via.rider.features.map.adapters.markers.CustomViewMarkerAdapter
import via.rider.features.map.adapters.markers.EtaMarkerAdapter
import via.rider.features.map.adapters.markers.MarkerAdapter
import via.rider.features.map.adapters.markers.MultiLegMarkerAdapter
import via.rider.features.map.adapters.markers.PoiMarkerAdapter
import via.rider.features.map.adapters.markers.RoutePointMarkerAdapter
import via.rider.features.map.adapters.markers.StopLineMarkerAdapter
import via.rider.features.map.adapters.markers.StopPointMarkerAdapter
import via.rider.features.map.adapters.markers.TextPoiMarkerAdapter
import via.rider.features.map.adapters.polylines.ColoredPolylineAdapter
import via.rider.features.map.adapters.polylines.PatternedPolylineAdapter
import via.rider.features.map.adapters.polylines.PolylineAdapter
import via.rider.features.map.adapters.polylines.ProposalStraightWalkingPolylineAdapter
import via.rider.features.map.adapters.polylines.VanRoutePolylineAdapter
import via.rider.features.map.models.PoiMarker
import via.rider.features.map.models.PoiTextMarker
import via.rider.features.van_route.model.VanInfoWindowStopMarker
import via.rider.features.van_route.model.VanRoutePolyline
import via.rider.features.van_route.model.VanRouteStopMarker
import via.rider.util.TintedBitmapCache
import via.rider.viewmodel.BookingMarkersViewModel

/**
 * Owns one adapter per registered model type. Add a renderer here when adding
 * a new map entity.
 */
class MapAdapterRegistry(
    context: Context,
    googleMap: GoogleMap,
    markersViewModel: BookingMarkersViewModel,
) {
    /**
     * One cache instance is passed to both RoutePointMarkerAdapter and StopLineMarkerAdapter, so
     * the two draw from the same store.
     */
    private val iconFactory = TintedBitmapCache(context)
    /**
     * Handed only to MultiLegMarkerAdapter as a mutable map; the registry itself never reads or
     * writes it.
     */
    private val multiLegIcons = mutableMapOf<MultiLegType, BitmapDescriptor>()

    /**
     * Keys are concrete classes, and each maps to a single adapter for the registry's lifetime, so
     * any state an adapter keeps lasts across lookups. For example, every ProposalMarker lookup
     * returns the same BookingMarkerAdapter.
     */
    private val adaptersByModel: Map<Class<*>, MapAdapter<*, *>> = mapOf(
        PointMarker::class.java to RoutePointMarkerAdapter(googleMap, iconFactory),
        TripDetailsVanPickupMarker::class.java to CustomViewMarkerAdapter(context, googleMap),
        PublicTransportMarker::class.java to MultiLegMarkerAdapter(context, googleMap, multiLegIcons),
        PublicTransportationStopMarker::class.java to StopLineMarkerAdapter(googleMap, iconFactory),
        ProposalMarker::class.java to BookingMarkerAdapter(googleMap, markersViewModel),
        ProposalWalkingDurationChipMarker::class.java to EtaMarkerAdapter(context, googleMap),

        ProposalStraightWalkingPolyline::class.java to ProposalStraightWalkingPolylineAdapter(context, googleMap),
        ProposalGradientArc::class.java to GradientArcAdapter(context, googleMap),
        TripDetailsWalkingLegPolyline::class.java to PatternedPolylineAdapter(context, googleMap),
        TripDetailsPublicTransportPolyline::class.java to ColoredPolylineAdapter(context, googleMap),
        TripDetailsArc::class.java to SolidArcAdapter(context, googleMap),

        VanRoutePolyline::class.java to VanRoutePolylineAdapter(context, googleMap),
        VanRouteStopMarker::class.java to BlueDotMarkerAdapter(context, googleMap),

        VanInfoWindowStopMarker::class.java to StopPointMarkerAdapter(context, googleMap),

        PoiMarker::class.java to PoiMarkerAdapter(context, googleMap),
        PoiTextMarker::class.java to TextPoiMarkerAdapter(context, googleMap),
    )

    /**
     * At runtime the cast checks only that the adapter is an ArcAdapter; the ArcModel type
     * argument is erased, so the match between adapter and model type relies on the map pairing.
     * An unregistered class gives null, and a class registered with a marker or polyline adapter
     * throws ClassCastException here. The two lookups below follow the same rules.
     */
    @Suppress("UNCHECKED_CAST")
    fun arcAdapterFor(model: ArcModel): ArcAdapter<ArcModel>? =
        adaptersByModel[model::class.java] as ArcAdapter<ArcModel>?

    @Suppress("UNCHECKED_CAST")
    fun markerAdapterFor(model: MarkerModel): MarkerAdapter<MarkerModel>? =
        adaptersByModel[model::class.java] as MarkerAdapter<MarkerModel>?

    @Suppress("UNCHECKED_CAST")
    fun polylineAdapterFor(model: PolylineModel): PolylineAdapter<PolylineModel>? =
        adaptersByModel[model::class.java] as PolylineAdapter<PolylineModel>?
}
