/*
 * Declares zoom support: an optional zoom-state stream, a stream of nullable button actions, and a
 * way to attach a button model with its activity.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState

interface ZoomViewModelApi {
    fun observeZoomEvents(): Flow<ZoomState>?
    fun attachZoomModel(activity: ViaRiderBaseActivity, model: ZoomButtonModel<*>)
    fun getZoomState(): Flow<ZoomButtonAction?>
}
