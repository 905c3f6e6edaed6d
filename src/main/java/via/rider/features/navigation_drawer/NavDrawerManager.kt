/*
 * Publishes navigation drawer open and close changes as events tagged with the drawer type.
 */
package via.rider.features.navigation_drawer

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NavDrawerManager() {
  /**
   * With no replay, events emitted while nobody collects are lost.
   */
  private val MutableEvents = MutableSharedFlow<NavDrawerChangeEvent>()
  val events: SharedFlow<NavDrawerChangeEvent> = MutableEvents

  data class NavDrawerChangeEvent(
    val type: NavDrawerType,
    val state: NavDrawerState
  )

  fun navDrawerStateChanged(type: NavDrawerType, state: NavDrawerState) {
    /**
     * GlobalScope lets callers return at once, but rapid changes may arrive out of call order.
     */
    GlobalScope.launch {
      MutableEvents.emit(NavDrawerChangeEvent(type, state))
    }
  }
}
