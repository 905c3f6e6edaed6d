/*
 * Holds two mutable boolean flags, both false until a caller sets them.
 */
package via.rider.controllers

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FlagState {
    var isCameraPermissionRequested : Boolean = false

    var flagB : Boolean = false

}
