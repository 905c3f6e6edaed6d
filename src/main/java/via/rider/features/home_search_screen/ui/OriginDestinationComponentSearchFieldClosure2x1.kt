package via.rider.features.home_search_screen.ui

import androidx.compose.material.SwipeableState
import com.pelvevan.design_system.atom.ExpandedType
import kotlinx.coroutines.CoroutineScope
import via.rider.infra.logging.ViaLogger

/**
 * When a search field is in focus snap the expandable drawer to full screen
 */
internal class OriginDestinationComponentSearchFieldClosure2x1(
    private val logger: ViaLogger,
    private val labelText: String,
    private val swipableState: SwipeableState<ExpandedType>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Called with a coroutine scope because snapTo is a suspending call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        logger.info("SearchField '$labelText' is in focus; snap drawer to full screen")

        // With a null swipeable state nothing snaps; only the focus is logged.
        swipableState?.snapTo(ExpandedType.FullScreen)
    }
}
