/*
 * Renders a regular drawer screen inside the screen's own scope, handing its content to
 * MeasureHeightBeforeRender together with a height callback bound to the main drawer and the
 * screen. The content reads the current drawer configuration, which picks the dismiss handler and
 * the height modifier. It then builds a PlexDrawer from the screen's content, footer and
 * configuration, and draws the screen's floating modal. Height changes and coordinate changes from
 * the screen's content are forwarded to the main drawer.
 */
package via.rider.features.common.drawer

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import com.pelvevan.design_system.atom.PlexDrawer
import via.rider.features.trip_details.ui.DraggableRideDetailsDrawerScreen
import via.rider.util.ResourceIdUtils

/**
 * Composable content for a regular drawer screen, built as a callable object; callers invoke it
 * from a composable lambda, since an instance passed as one fails when called through the interface.
 */
internal class MainDrawerRegularDrawerClosure(
    private val screen: DrawerScreen.Regular,
    private val mainDrawer: MainDrawer,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The state given by WithScope goes to both screen.Content and PlexDrawer, so the content
        // and the drawer share one state.
        screen.WithScope { state ->
            screen.MeasureHeightBeforeRender(
                onHeightCallback = MainDrawerRegularDrawerClosure1x1x1(mainDrawer, screen),
                content =
                    @Composable {
                        // This is read inside the composable content, so it takes the value from
                        // the nearest LocalDrawerConfiguration provider at this point in the tree.
                        val configuration = LocalDrawerConfiguration.current
                        // Full-height drawers (except ride details) use a different hide handler
                        val onDismiss =
                            if (configuration.takesAllHeight && screen !is DraggableRideDetailsDrawerScreen) {
                                MainDrawerRegularDrawerClosure1x1x2x1(mainDrawer)
                            } else {
                                MainDrawerRegularDrawerClosure1x1x2x2(mainDrawer)
                            }
                        // A full-height drawer gets no explicit height; any other drawer gets the
                        // configured height, which is 0.dp for a default configuration.
                        // Descendants are not merged into this semantics node.
                        val modifier =
                            (
                                if (configuration.takesAllHeight) {
                                    Modifier
                                } else {
                                    Modifier.height(configuration.height)
                                }
                            ).semantics(mergeDescendants = false, properties = MainDrawerRegularDrawerClosure1x1x2x3)
                        // The arguments are positional, so they must follow PlexDrawer's parameter
                        // order: content, footer, screen.content, drag settings, a main drawer
                        // callback, dismiss handler, color, swipe state, divider flag and state.
                        PlexDrawer(
                            modifier.testTag(ResourceIdUtils.getResourceId("draggableSignId")),
                            {
                                screen.Content(
                                    RegularDrawerHeightChangeOnScreen(mainDrawer, screen),
                                    RegularDrawerCoordinatesChange(mainDrawer),
                                    state
                                )
                            },
                            { screen.Footer() },
                            screen.content,
                            configuration.draggableDrawerSettings,
                            MainDrawerRegularDrawerClosure1x1x2x6(mainDrawer),
                            onDismiss,
                            configuration.drawerColor,
                            configuration.swipeableState,
                            configuration.showDrawerHeaderDivider,
                            state,
                        )
                        // The floating modal is composed after PlexDrawer, inside the same
                        // measured content.
                        screen.FloatingModal()
                    },
            )
        }
    }
}
