/*
 * Turns the main flow's current drawer content into map and zoom flows for the map layer. Each
 * flow uses flatMapLatest on drawerContent, so it follows only the newest content's streams and
 * drops the earlier ones. When the content is null, fallbacks apply: null map elements, a
 * ZoomUnchanged zoom action, and zoom states from the legacy zoom button view model.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine

class MainFlowMapAdapter(
    private val mainFlowViewModelAdapter: MainFlowViewModelAdapter,
    private val legacyTripDetailsZoomButtonViewModel: LegacyTripDetailsZoomButtonViewModel
) {

    private val logger = ViaLogger.getLogger(MainFlowMapAdapter::class.java)

    fun getZoomState(): Flow<ZoomButtonAction?> = zoomStateFlow

    fun onZoomButtonClicked(
        activity: ViaRiderBaseActivity,
        model: ZoomButtonModel<*>
    ): Unit? {
        // Content is resolved when the click happens, from the current drawer screen value and
        // trip state, rather than read from drawerContent. When nothing resolves, the result is
        // null and no model is attached.
        val currentContent = mainFlowViewModelAdapter.resolveContent(mainFlowViewModelAdapter.drawerRouter.drawerScreenFlow.value, TripStateMachine.instance.state)
        return currentContent?.attachZoomModel(activity, model)
    }

    private val mapElements: Flow<MapElementsModels?> = mainFlowViewModelAdapter.drawerContent.flatMapLatest {
        it?.observeMapState() ?: flow { emit(null) }
    }

    fun getMapElements(): Flow<MapElementsModels?> = mapElements

    // Without own zoom events of the content, the next UI model follows the zoom button view model's states
    val nextZoomButtonUiModel: Flow<ZoomState> = mainFlowViewModelAdapter.drawerContent.flatMapLatest {
        // A ZoomOnPoints action carries its own next UI model. Any other action, including null,
        // keeps the latest legacy zoom state.
        it?.observeZoomEvents() ?: legacyTripDetailsZoomButtonViewModel.zoomStates.combine(getZoomState()) { previousZoomAction: ZoomState, zoomAction: ZoomButtonAction? ->
            if (zoomAction is ZoomButtonAction.ZoomOnPoints) {
                zoomAction.nextZoomButtonUIModel
            } else {
                previousZoomAction
            }
        }
    }

    private val zoomStateFlow: Flow<ZoomButtonAction?> by lazy {
        mainFlowViewModelAdapter.drawerContent.flatMapLatest {
            logger.debug("zoom state: ${it?.getZoomState()}")
            // The ZoomUnchanged fallback gives the combine in nextZoomButtonUiModel a value even
            // when there is no content, so it can still emit.
            it?.getZoomState() ?: flow { emit(ZoomButtonAction.ZoomUnchanged) }
        }
    }
}
