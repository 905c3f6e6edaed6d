/*
 * Draws text-label POI markers, each icon a TextPoiMarkerView holding the name and optional parsed
 * colours, rendered to a bitmap. add and discard keep the repository's collection of text POI
 * locations in the visible region in step with the markers on the map. add records the coordinate
 * before drawing, and discard drops it before the fade-out. update swaps icon and position in
 * place, and a click only logs and tracks analytics before reporting it consumed.
 */
package via.rider.features.map.adapters.markers

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.features.common.extension.toBitmap
import via.rider.features.map.MarkerModel
import via.rider.features.map.models.PoiTextMarker
import via.rider.components.map.TextPoiMarkerView
import via.rider.features.poi.analytics.PoiClickAnalyticsLog
import via.rider.infra.logging.ViaLogger
import via.rider.repository.PoiDataRepository

class TextPoiMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
  ) : MarkerAdapter<PoiTextMarker> {
  companion object {
    private val logger = ViaLogger.getLogger(TextPoiMarkerAdapter::class.java)
  }

  private fun createIcon(model: PoiTextMarker): BitmapDescriptor {
    // The name is drawn in the point's primary colour on its secondary colour.
    val iconView = TextPoiMarkerView(context).apply {
      setText(model.name)
      // A missing colour passes null to the setter. A present string goes through
      // Color.parseColor, which throws IllegalArgumentException on text it can't parse.
      setMarkerTextColor(model.colorData?.primaryColor?.let(Color::parseColor))
      setMarkerBackgroundColor(model.colorData?.secondaryColor?.let(Color::parseColor))
    }

    return BitmapDescriptorFactory.fromBitmap(iconView.toBitmap())
  }

  override fun discard(marker: Marker, model: MarkerModel) {
    // A new LatLng is built from the model's coordinates, so removal relies on LatLng equality by
    // value rather than on the instance stored in add.
    PoiDataRepository.getTextPoiLocationsInVisibleRegion().remove(LatLng(model.latLng.lat, model.latLng.lng))
    removeWithFade(marker)
  }

  override fun add(model: PoiTextMarker): Marker? {
    PoiDataRepository.getTextPoiLocationsInVisibleRegion().add(LatLng(model.latLng.lat, model.latLng.lng))
    return googleMap.addMarker(
      MarkerOptions()
        .icon(createIcon(model))
        .anchor(0.5f, 1.0f)
        .position(model.latLng.googleStyleLatLng)
        .zIndex(1f) // small poi
    ).also {
      // The marker fades in from transparent over 200 ms, matching the fade-out in discard.
      ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(200).start()
    }

  }

  override fun update(model: PoiTextMarker, existingElement: Marker): Marker {
    existingElement.apply {
      setIcon(createIcon(model))
      position = model.latLng.googleStyleLatLng
    }

    return existingElement
  }

  override fun onClick(model: PoiTextMarker, element: Marker): Boolean {
    logger.debug("POI clicked: ${model.name}")
    PoiClickAnalyticsLog(model.name, false).track()
    return true
  }

  fun removeWithFade(marker: Marker) {
    MarkerAdapter.Defaults.removeWithFade(this, marker)
  }
}
