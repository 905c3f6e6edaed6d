/*
 * Turns a zoom button action into a Google Maps CameraUpdate by handing it to one of the injected
 * builders. createCameraUpdate first checks a few action types directly. For ZoomOnPoints actions
 * it reads the zoom type from the current zoom button UI model and dispatches on that, passing the
 * optional map elements and maxOffset only to the trip details builders that take them. A null
 * result means no builder matches the action and zoom type.
 */
package via.rider.features.zoom_button.usecase

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.CameraUpdate
import via.rider.features.common.use_case.CameraBoundsBuilder
import via.rider.features.home_search_screen.usecase.ZoomStateCameraUpdateMapper
import via.rider.features.map.MapElementsModels
import via.rider.features.poi.zoom.ZoomToBoundsCameraUpdate
import via.rider.features.proposal.usecase.CameraBoundsUpdater
import via.rider.features.trip_details.usecase.zoom_padding.BoundsCameraUpdate
import via.rider.features.trip_details.usecase.zoom_padding.MapElementsCameraUpdate
import via.rider.features.trip_details.usecase.zoom_padding.RoutePaddingCameraUpdate
import via.rider.features.trip_details.usecase.zoom_padding.SinglePointCameraUpdate
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.type.InRideZoomType
import via.rider.features.zoom_button.model.type.MultiLegZoomType
import via.rider.infra.logging.ViaLogger

@StabilityInferred(parameters = 0)
class ZoomStateCameraUpdateUseCase(
    private val getTripDetailsFirstStopAndLocationCameraUpdate: RoutePaddingCameraUpdate,
    private val getTripDetailsWholeRouteCameraUpdate: MapElementsCameraUpdate,
    private val getTripDetailsVanLocationCameraUpdate: SinglePointCameraUpdate,
    private val getTripDetailsVanAndDropoffCameraUpdateUseCase: BoundsCameraUpdate,
    private val getZoomOnPointCameraUpdateUseCase: ZoomStateCameraUpdateMapper,
    private val getZoomOnCirclePOIPointsCameraUpdateUseCase: ZoomToBoundsCameraUpdate,
    private val getProposalsZoomOnOriginAndDestinationUseCase: CameraBoundsUpdater,
    private val getGenericPointsCameraUpdateUseCase: CameraBoundsBuilder,
) {
    private val logger = ViaLogger.getLogger(ZoomStateCameraUpdateUseCase::class.java)

    /**
     * Branch order matters because the when takes the first match. The three explicit action types
     * are tried before the generic ZoomOnPoints branch, and ZoomOnPoiGeoCircle and ZoomOnPoint are
     * reached only for actions that are not ZoomOnPoints.
     */
    @Suppress("CyclomaticComplexMethod")
    fun createCameraUpdate(
        zoomState: ZoomButtonAction,
        mapElementsModels: MapElementsModels?,
        maxOffset: Int,
    ): CameraUpdate? {
        val zoomOnPoints = zoomState as? ZoomButtonAction.ZoomOnPoints
        // This is null when the action is not a ZoomOnPoints or its current UI model is not a
        // ZoomButtonModel. The value can be a MultiLegZoomType or an InRideZoomType, so it is
        // compared against both type families below.
        val currentZoomType = (zoomOnPoints?.currentZoomButtonUIModel as? ZoomButtonModel<*>)?.getZoomType()
        logger.debug("zoom state: $zoomState; current zoom type: $currentZoomType")
        return when {
            zoomState is ZoomButtonAction.SimpleZoomOnPoints -> {
                // Only the point coordinates are used; map elements and maxOffset play no part in
                // this bounds update.
                getGenericPointsCameraUpdateUseCase.buildBoundsUpdate(zoomState.points.map { it.googleStyleLatLng })
            }

            zoomState is ZoomButtonAction.ZoomOnOriginAndPickup -> {
                // Pickup goes in the same second position that the destination branch below uses,
                // so one bounds builder frames either pair.
                getProposalsZoomOnOriginAndDestinationUseCase.buildCameraUpdate(
                    zoomState.origin.googleStyleLatLng,
                    zoomState.pickup.googleStyleLatLng,
                )
            }

            zoomState is ZoomButtonAction.ZoomOnOriginAndDestination -> {
                getProposalsZoomOnOriginAndDestinationUseCase.buildCameraUpdate(
                    zoomState.origin.googleStyleLatLng,
                    zoomState.destination.googleStyleLatLng,
                )
            }

            zoomOnPoints != null -> {
                // An unrecognised or null zoom type yields null here rather than falling through
                // to the later branches, because the outer branch has already matched.
                when (currentZoomType) {
                    // ROUTE frames whatever mapElementsModels holds, which may be null, within
                    // maxOffset; the action's own points are not passed.
                    MultiLegZoomType.ROUTE ->
                        getTripDetailsWholeRouteCameraUpdate.buildFitUpdate(
                            mapElementsModels,
                            maxOffset,
                        )

                    MultiLegZoomType.LOCATION ->
                        getTripDetailsFirstStopAndLocationCameraUpdate.buildRouteUpdate(
                            mapElementsModels,
                            zoomOnPoints.points,
                            maxOffset,
                        )

                    InRideZoomType.VAN_AND_DROPOFF ->
                        getTripDetailsVanAndDropoffCameraUpdateUseCase.buildBoundsUpdate(
                            mapElementsModels,
                            zoomOnPoints.points,
                            maxOffset,
                        )

                    InRideZoomType.VAN_LOCATION -> {
                        // Only the action's points are used here; map elements and maxOffset are
                        // ignored.
                        getTripDetailsVanLocationCameraUpdate.invoke(zoomOnPoints.points)
                    }

                    else -> null
                }
            }

            zoomState is ZoomButtonAction.ZoomOnPoiGeoCircle -> {
                getZoomOnCirclePOIPointsCameraUpdateUseCase.invoke(zoomState)
            }

            zoomState is ZoomButtonAction.ZoomOnPoint -> {
                getZoomOnPointCameraUpdateUseCase.invoke(zoomState)
            }

            else -> {
                null
            }
        }
    }
}
