/*
 * Draws point-of-interest markers whose icons are marker views rendered into bitmaps, fading each
 * in on add and out on discard. update swaps the icon and position of the existing marker in
 * place. A click copies the model with a target type taken from the current trip state and
 * publishes the copy through the activity-scoped PoiViewModel. It then logs analytics, dispatches
 * a ClickMapMarkerEvent carrying the marker and a PoiEntity, and reports the click as consumed.
 */
package via.rider.features.map.adapters.markers

import android.animation.ObjectAnimator
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.features.common.extension.toBitmap
import via.rider.features.map.MarkerModel
import via.rider.features.map.models.PoiMarker
import via.rider.features.map.models.PoiTargetType
import via.rider.features.map.ui.markers.BubbleMarkerView
import via.rider.features.map.ui.markers.LargeRectangleMarkerView
import via.rider.features.map.ui.markers.PoiMarkerView
import via.rider.features.map.ui.markers.RectangleMarkerView
import via.rider.features.poi.analytics.PoiClickAnalyticsLog
import via.rider.features.poi.entity.ViewType
import via.rider.features.poi.viewmodel.PoiViewModel
import via.rider.infra.logging.ViaLogger
import via.rider.repository.entities.PoiEntity
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.map.ClickMapMarkerEvent
import via.rider.statemachine.payload.MapMarkerType
import via.rider.statemachine.payload.MarkerClickPayload
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.statemachine.Event

class PoiMarkerAdapter (private val context: Context, private val googleMap: GoogleMap) : MarkerAdapter<PoiMarker> {
  companion object {
    private val logger = ViaLogger.getLogger(PoiMarkerAdapter::class.java)
  }

  private fun createIcon(model: PoiMarker): BitmapDescriptor {
    // A model with a target type always gets PoiMarkerView. Otherwise the view class follows
    // viewType, and this when must cover every ViewType because its value is used.
    val iconView = if (model.poiTargetType == null) {
      when (model.viewType) {
        ViewType.SmallBubble -> BubbleMarkerView(context, model.viewType, model.poiIconRes, model.isHub)
        ViewType.SmallRectangle -> RectangleMarkerView(context, model.viewType, model.poiIconRes)
        ViewType.LargeRectangle -> LargeRectangleMarkerView(context, model.viewType, model.poiIconRes)
      }
    } else {
      PoiMarkerView(context, model.poiTargetType, model.viewType, model.poiIconRes)
    }

    return BitmapDescriptorFactory.fromBitmap(iconView.toBitmap())
  }

  private fun publishPoi(model: PoiMarker) {
    // context must be a FragmentActivity or this cast throws. The view model is scoped to that
    // activity, so other users of PoiViewModel in it see the same selection.
    val activity = context as FragmentActivity
    val viewModel: PoiViewModel = ViewModelProvider(activity)[PoiViewModel::class.java]

    val position = model.latLng
    val uuid = model.uuid
    val name = model.name
    // The target type reflects the trip state at click time, not the model's own value:
    // destination while setting the destination, origin while setting the origin, otherwise null.
    val targetType = when (TripStateMachine.instance.state) {
      is SetDestinationState -> PoiTargetType.DESTINATION
      is SetOriginState -> PoiTargetType.ORIGIN
      else -> null
    }
    val viewType = model.viewType
    val viewIcon = model.poiIconRes
    val placeTypeConfig = model.placeTypeConfig
    val radius = model.radius
    val isHub = model.isHub
    val showPublicTransportDrawer = model.showPublicTransportDrawer
    val externalId = model.externalId

    val marker = PoiMarker(
      position,
      uuid,
      name,
      targetType,
      viewType,
      viewIcon,
      placeTypeConfig,
      radius,
      isHub,
      showPublicTransportDrawer,
      externalId
    )

    // The copy is both emitted as the selected POI and added to the selected markers.
    viewModel.selectedPoiFlow.value = marker
    viewModel.addSelectedMarker(marker)
  }

  override fun discard(marker: Marker, model: MarkerModel) {
    removeWithFade(marker)
  }

  /**
   * Anchor (0.5, 1) puts the icon's bottom centre on the POI position. zIndex stacks selected
   * markers (3) above hubs (2) above plain POIs (1), and update never changes it.
   */
  override fun add(model: PoiMarker): Marker? =
    googleMap.addMarker(
      MarkerOptions()
        .icon(createIcon(model))
        .anchor(0.5f, 1.0f)
        .position(model.latLng.googleStyleLatLng)
        .zIndex (
          when {
            model.poiTargetType != null -> 3f  // selected
            model.isHub -> 2f  // hub
            else -> 1f // small poi
          }
        )
    ).also {
      // New markers start transparent and reach full opacity over 200 ms.
      ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(200).start()
    }

  override fun update(model: PoiMarker, existingElement: Marker): Marker {
    existingElement.apply {
      setIcon(createIcon(model))
      position = model.latLng.googleStyleLatLng
    }

    // The same marker is returned, so callers already holding it keep a valid reference.
    return existingElement
  }

  override fun onClick(model: PoiMarker, element: Marker): Boolean {
    publishPoi(model)

    val poiEntity = PoiEntity(
      model.uuid,
      model.name,
      model.placeTypeConfig,
      model.latLng,
      model.showPublicTransportDrawer,
      model.externalId
    )
    logger.debug("POI clicked: ${model.name}, showPublicTransportDrawer: ${model.showPublicTransportDrawer}")

    PoiClickAnalyticsLog(model.name, model.isHub).track()
    TripStateMachine.instance.dispatch(
      Event.Builder(ClickMapMarkerEvent::class.java)
        .setPayload(
          MarkerClickPayload(
            markerType = MapMarkerType.POI,
            marker = element,
            poi = poiEntity))
    )
    // Returning true tells the caller the click was consumed.
    return true
  }

  fun removeWithFade(marker: Marker) {
    MarkerAdapter.Defaults.removeWithFade(this, marker)
  }
}
