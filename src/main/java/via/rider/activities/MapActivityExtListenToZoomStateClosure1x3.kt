/*
 * Function object that keeps only the zoom action from a pair of zoom action and map element
 * models.
 */
package via.rider.activities

import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.model.ZoomButtonAction

internal object MapActivityExtListenToZoomStateClosure1x3 : (Pair<ZoomButtonAction, MapElementsModels>) -> ZoomButtonAction {
    override fun invoke(p1: Pair<ZoomButtonAction, MapElementsModels>): ZoomButtonAction = p1.first
}
