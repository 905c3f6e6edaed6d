/*
 * Two values, Lift and Land, for the floating pin's state.
 */
package via.rider.viewmodel

enum class FloatingPinState {
    Lift, Land
}
