/*
 * Keeps process-wide, in-memory state for point-of-interest markers on a Google map: entities
 * keyed by their LatLng and split by their isOnMap flag, the Marker objects shown for them,
 * location lists for the current viewport and the last visible bounds. Callers fill the entity
 * maps through updatePoiElements and then query by position. The getters hand out the live
 * collections, so holders change this shared state directly.
 */
package via.rider.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import via.rider.components.map.IconPoiMarkerView
import via.rider.controllers.googlemap.PoiMarkerController.PoiIconKey
import via.rider.infra.utils.ObjectUtils
import via.rider.repository.entities.PoiEntity

object PoiDataRepository {
    /**
     * Entities whose isOnMap is true, keyed by position; most queries below read only this map.
     */
    private val mapPoiEntities: HashMap<LatLng, PoiEntity> = HashMap()
    /**
     * Entities whose isOnMap is false; only PoiBitmapFactory.getPoiEntity reads it, as a fallback.
     */
    private val notOnMapPoiEntities: HashMap<LatLng, PoiEntity> = HashMap()
    private val poiMarkers: HashMap<LatLng, Marker> = HashMap()
    /**
     * Copy-on-write, so it can be iterated while another thread edits it, unlike
     * textPoiLocationsInVisibleRegion, which is a plain ArrayList.
     */
    private val poiLocationsInVisibleRegion: MutableList<LatLng> = CopyOnWriteArrayList()
    private val textPoiLocationsInVisibleRegion: ArrayList<LatLng> = ArrayList()
    private val mergedMarkersLocations: MutableList<LatLng> = CopyOnWriteArrayList()
    private var visibleRegion: LatLngBounds? = null

    fun getPoiLocationsInVisibleRegion(): MutableList<LatLng> {
        return poiLocationsInVisibleRegion
    }

    fun getTextPoiLocationsInVisibleRegion(): ArrayList<LatLng> {
        return textPoiLocationsInVisibleRegion
    }

    fun getPoiMarkers(): HashMap<LatLng, Marker> {
        return poiMarkers
    }

    fun getMapPoiEntities(): HashMap<LatLng, PoiEntity> {
        return mapPoiEntities
    }

    fun getMergedMarkersLocations(): MutableList<LatLng> {
        return mergedMarkersLocations
    }

    fun isInMergedMarkersLocation(markerPosition: LatLng?): Boolean {
        return mergedMarkersLocations.contains(markerPosition)
    }

    /**
     * Adds or overwrites by position, so a later entity at the same LatLng replaces the earlier
     * one; entries absent from the list are kept.
     */
    fun updatePoiElements(poiEntityList: List<PoiEntity>) {
        for (poiEntity in poiEntityList) {
            if (poiEntity.isOnMap) {
                mapPoiEntities[poiEntity.latLng] = poiEntity
            } else {
                notOnMapPoiEntities[poiEntity.latLng] = poiEntity
            }
        }
    }

    /**
     * False for an empty map, an unknown position or a null stored value.
     */
    fun isManuallySelected(markerPosition: LatLng?): Boolean {
        if (mapPoiEntities.isNotEmpty()) {
            if (mapPoiEntities.containsKey(markerPosition)) {
                val poiEntity = mapPoiEntities[markerPosition]
                return poiEntity != null && poiEntity.isManuallySelected
            }
        }
        return false
    }

    fun isMarkerPoi(markerPosition: LatLng?): Boolean {
        return poiLocationsInVisibleRegion.contains(markerPosition)
    }

    fun isMarkerTextPoi(markerPosition: LatLng?): Boolean {
        return textPoiLocationsInVisibleRegion.contains(markerPosition)
    }

    fun getPoiEntity(latLng: LatLng?): PoiEntity? {
        return if (mapPoiEntities.isEmpty()) {
            null
        } else mapPoiEntities[latLng]
    }

    /**
     * Returns the first entity within 50 meters in HashMap iteration order, which need not be the
     * closest: with entities at 30 m and 10 m, either may come back. Returns null when none is in
     * range.
     */
    fun getNearbyPoiEntity(latLng: LatLng?): PoiEntity? {
        val iterator = mapPoiEntities.iterator()
        var result: PoiEntity?
        while (true) {
            if (!iterator.hasNext()) {
                return null
            }
            var element = iterator.next()
            // distance in meters
            if (SphericalUtil.computeDistanceBetween(
                    element.key,
                    latLng
                ) <= 50.0
            ) {
                result = element.value
                break
            }
        }

        return result
    }

    /**
     * Each Marker is taken off the map before its reference is dropped. Clearing the values views
     * empties both entity maps, while the location lists and the visible region stay as they are.
     */
    fun removeAllMarkers() {
        for (marker in poiMarkers.values) {
            marker.remove()
        }
        poiMarkers.clear()
        mapPoiEntities.values.clear()
        notOnMapPoiEntities.values.clear()
    }

    fun removeMarker(marker: Marker) {
        marker.remove()
        poiMarkers.remove(marker.position)
    }

    /**
     * Both accessors lock the repository object, so threads reading and writing the bounds see
     * each other's updates.
     */
    @Synchronized
    fun getVisibleRegion(): LatLngBounds? {
        return visibleRegion
    }

    @Synchronized
    fun setVisibleRegion(visibleRegion: LatLngBounds?) {
        this.visibleRegion = visibleRegion
    }
    /**
     * Public caches of marker bitmaps, keyed by PoiIconKey and by color int; removeAllMarkers does
     * not clear them.
     */
    val poiColoredIconBitmapDescriptorMap: MutableMap<PoiIconKey, BitmapDescriptor> = HashMap()
    val colorToBitmapDescriptorMap: MutableMap<Int?, BitmapDescriptor?> = HashMap()

    class PoiBitmapFactory() : Serializable{
        private val poiColoredIconBitmapMap: MutableMap<PoiIconKey, Bitmap> =
            HashMap()

        // Builds the cache key from the parsed main and secondary colors, the POI type and the
        // accessibility status. The label is set only when isTextOnMap is true and the description
        // is non-empty; otherwise it is null.
        private fun getPoiColoredIcon(poiEntity: PoiEntity): PoiIconKey {
            val name = poiEntity.description

            return PoiIconKey(
                ObjectUtils.resolveOrNull { Color.parseColor(poiEntity.mainColor) },
                ObjectUtils.resolveOrNull { Color.parseColor(poiEntity.secondaryColor) },
                poiEntity.poiType,
                0,
                if (poiEntity.isTextOnMap && !TextUtils.isEmpty(name)) name else null,
                ObjectUtils.resolveOrNull { poiEntity.accessibilityStatus }
                )
        }

        private fun getPoiView(
            poiEntity: PoiEntity,
            context: Context
        ): IconPoiMarkerView {
            val iconPoiMarkerView = IconPoiMarkerView(context)
            iconPoiMarkerView.setIconAndColor(poiEntity.poiType.iconResId, poiEntity.mainColor)
            iconPoiMarkerView.setBackgroundIconAndColor(poiEntity.poiType.iconBgResId, poiEntity.secondaryColor)
            return iconPoiMarkerView
        }

        // Checks on-map entities first, then the not-on-map ones; returns null if neither holds
        // the position.
        fun getPoiEntity(latLng: LatLng): PoiEntity? {
            val entity: PoiEntity? = mapPoiEntities[latLng]
            return entity ?: notOnMapPoiEntities[latLng]
        }
    }}
