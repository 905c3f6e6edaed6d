/*
 * Decides whether the public transport drawer should appear for a point of interest. It reads the
 * POI's drawer flag and its drop-off tap action, and the timetable check returns false for a null
 * POI.
 */
package via.rider.util;

import androidx.annotation.Nullable;

import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.entities.PoiEntity;

public class PublicTransportDrawerUtils {

  /**
   * When transport is available only the POI's drawer flag counts; otherwise the drawer also shows
   * when the drop-off tap action is the read-only timetable.
   */
  public static boolean shouldShowPublicTransportDrawer(@Nullable PoiEntity poiEntity, boolean isPublicTransportAvailable){
    if (isPublicTransportAvailable) {
      return isPublicTransportDrawerEnabled(poiEntity);
    }
    return isPublicTransportDrawerShown(poiEntity) || isPublicTransitTimetableReadOnly(poiEntity);
  }

  public static boolean isPublicTransportDrawerShown(@Nullable PoiEntity poiEntity) {
      // Resolves the flag through ObjectUtils with false as the fallback value.
      return ObjectUtils.resolveOrElse(() -> poiEntity.getShowPublicTransportDrawer(), false);
  }

  public static boolean isPublicTransportDrawerEnabled(@Nullable PoiEntity poiEntity) {
      return ObjectUtils.resolveOrElse(() -> poiEntity.getShowPublicTransportDrawer(), false);
  }

  public static boolean isPublicTransitTimetableReadOnly(@Nullable PoiEntity poiEntity) {
    if (poiEntity == null) {
      return false;
    }

    return "public_transit_timetable_read_only".equals(poiEntity.getActionOnDropoffTap());
  }

}
