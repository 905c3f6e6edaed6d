/*
 * Renders the loaded trip-details content inside a plain Column with top vertical arrangement and
 * start horizontal alignment, as a composable function object built around a single route model.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.trip_details.model.TripRouteUIModel

internal class DraggableRideDetailsDrawerScreenGetContentToMeasureClosure(
    private val model: TripRouteUIModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The model is always wrapped as UiResult.Success with forMeasure true, so only the loaded
        // layout is composed.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                    TripDetailsLoadedState(
                        tripRouteState = UiResult.Success(model),
                        forMeasure = true
                    )
                }
        )
    }

}
