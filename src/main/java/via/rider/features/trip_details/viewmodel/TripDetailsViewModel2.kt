/*
 * Holds one visibility flag; show and hide set it, and observers collect it through the read-only
 * isVisible flow, which starts false.
 */
package via.rider.features.trip_details.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TripDetailsViewModel2 : ViewModel() {
  internal val visible = MutableStateFlow(false)
  val isVisible: StateFlow<Boolean> = visible

  fun show() {
    visible.value = true
  }

  fun hide() {
    visible.value = false
  }
}
