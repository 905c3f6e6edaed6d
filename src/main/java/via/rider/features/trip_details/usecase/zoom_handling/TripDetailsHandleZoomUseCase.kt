/*
 * Turns a zoom-button press on the trip details screen into a map zoom action. The class is
 * invoked as two function types. The activity variant first requests location permission, resolves
 * only inside the grant callback, and otherwise shows a prompt to enable the permission in
 * settings. The plain variant resolves directly once the route is loaded and map elements exist.
 * Both delegate to resolveZoomAction, which picks one of four injected zoom handlers from the
 * button's zoom type and whether the ride counts as finished. Any other route state or zoom type
 * yields null.
 */
package via.rider.features.trip_details.usecase.zoom_handling

import ridewithvia.mts.maricopamet.R
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.feedback.RideFeedbackEligibility
import via.rider.features.map.MapElementsModels
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.type.InRideZoomType
import via.rider.features.zoom_button.model.type.MultiLegZoomType
import via.rider.infra.logging.ViaLogger
import via.rider.util.ViaPermission
import via.rider.util.showDialogAskPermissionsFromSettings

class TripDetailsHandleZoomUseCase(
    private val zoomOnFirstStopAndLocation: ZoomOnFirstStopAndLocation,
    private val zoomOnRoute: MultiLegZoomHandler,
    private val zoomOnVan: VanLocationZoomHandler,
    private val zoomOnVanAndDropoff: VanAndLocationZoomHandler,
    private val feedbackRepository: RideFeedbackEligibility
) : (
        ViaRiderBaseActivity,
        ZoomButtonModel<*>,
        UiResult<TripRouteUIModel>,
        MapElementsModels?
) -> ZoomButtonAction?,
    (ZoomButtonModel<*>, UiResult<TripRouteUIModel>, MapElementsModels?) -> ZoomButtonAction? {

    private val logger = ViaLogger.getLogger(TripDetailsHandleZoomUseCase::class.java)

    /**
     * Unlike the three-argument overload, this one replaces a null mapElements with an empty
     * MapElementsModels, so a zoom can still be resolved from the route alone.
     */
    override operator fun invoke(
        activity: ViaRiderBaseActivity,
        currentZoomButtonUIModel: ZoomButtonModel<*>,
        tripRouteState: UiResult<TripRouteUIModel>,
        mapElements: MapElementsModels?
    ): ZoomButtonAction? {
        // A loading or error route state returns null before any permission is requested.
        if (tripRouteState !is UiResult.Success) return null
        // Stays null unless onPermissionGranted runs before requestPermissions returns; if the grant
        // arrives later, the action computed then is not returned.
        var zoomButtonAction: ZoomButtonAction? = null
        // The zoom action is only resolved once location permission is granted
        activity.permissionHelper.requestPermissions(
            permissions = arrayOf(ViaPermission.Location),
            onPermissionGranted = {
                zoomButtonAction = resolveZoomAction(
                    zoomButtonUIModel = currentZoomButtonUIModel,
                    model = tripRouteState.data,
                    mapElements = mapElements ?: MapElementsModels()
                )
            },
            onPermissionNotGranted = {
                activity.showDialogAskPermissionsFromSettings(
                    activity.getString(R.string.permission_location_prompt)
                )
            }
        )
        return zoomButtonAction
    }

    /**
     * Needs both a loaded route and non-null map elements. No permission is requested on this
     * path.
     */
    override operator fun invoke(
        zoomButtonUIModel: ZoomButtonModel<*>,
        tripRouteState: UiResult<TripRouteUIModel>,
        mapElements: MapElementsModels?
    ): ZoomButtonAction? =
        if (tripRouteState is UiResult.Success && mapElements != null) {
            resolveZoomAction(
                zoomButtonUIModel = zoomButtonUIModel,
                model = tripRouteState.data,
                mapElements = mapElements
            )
        } else {
            null
        }

    private fun resolveZoomAction(
        zoomButtonUIModel: ZoomButtonModel<*>,
        model: TripRouteUIModel,
        mapElements: MapElementsModels
    ): ZoomButtonAction? {
        val zoomType = zoomButtonUIModel.getZoomType()
        // The feedback eligibility check decides whether the ride is finished. This only changes
        // the outcome for the two in-ride zoom types.
        val isRideFinished = feedbackRepository.isRideFinished(model)

        // For example, a VAN_LOCATION press on a finished ride zooms on the first stop and current
        // location instead of the van. VAN_AND_DROPOFF on a finished ride falls back to the whole
        // route. Unrecognised types give null.
        return when (zoomType) {
            MultiLegZoomType.ROUTE -> {
                logger.debug("Zooming on route")
                zoomOnRoute(model, mapElements)
            }

            MultiLegZoomType.LOCATION -> {
                logger.debug("Zooming on First Stop and Location")
                zoomOnFirstStopAndLocation(model, mapElements)
            }

            InRideZoomType.VAN_LOCATION -> {
                if (isRideFinished) {
                    logger.debug("Zooming on First Stop and Location")
                    zoomOnFirstStopAndLocation(model, mapElements)
                }
                else {
                    logger.debug("Zooming on van")
                    zoomOnVan(
                        mapElements
                    )
                }
            }

            InRideZoomType.VAN_AND_DROPOFF -> {
                if (isRideFinished) {
                    logger.debug("Zooming on route")
                    zoomOnRoute(model, mapElements)
                }
                else {
                    logger.debug("Zooming on van and dropoff")
                    zoomOnVanAndDropoff(
                        mapElements
                    )
                }
            }

            else -> null
        }
    }
}
