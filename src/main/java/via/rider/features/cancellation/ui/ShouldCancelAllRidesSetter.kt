package via.rider.features.cancellation.ui

import androidx.compose.runtime.MutableState

/**
 * Writes the user's selection into the shouldCancelAllRides state.
 */
private class ShouldCancelAllRidesSetter(
    private val shouldCancelAllRides: MutableState<Boolean>
) : (Boolean) -> Unit {

    /**
     * Writing the state makes every composable that reads it recompose.
     */
    override fun invoke(value: Boolean) {
        shouldCancelAllRides.value = value
    }
}
