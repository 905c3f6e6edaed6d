/*
 * Feeds each drawer-screen and state pair from the adapter's combined flow through resolveContent,
 * and emits the chosen view model into the adapter's drawer content state.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair
import via.rider.features.common.drawer.DrawerScreen
import via.statemachine.State

internal class ScreenCollector(private val adapter: MainFlowViewModelAdapter) : FlowCollector<Pair<DrawerScreen, State<*>?>> {
    override suspend fun emit(value: Pair<DrawerScreen, State<*>?>) {
        emitScreen(value)
    }

    suspend fun emitScreen(screen: Pair<DrawerScreen, State<*>?>) {
        val (drawerScreen, state) = screen
        adapter
            .drawerContentState
            .emit(adapter.resolveContent(drawerScreen, state))
    }
}
