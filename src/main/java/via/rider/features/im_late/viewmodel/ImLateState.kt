/*
 * Closed set of three singleton states: loading, ready and failed.
 */
package via.rider.features.im_late.viewmodel

sealed class ImLateState {
    object LoadingState: ImLateState()
    object ReadyState: ImLateState()
    object FailedState: ImLateState()
}
