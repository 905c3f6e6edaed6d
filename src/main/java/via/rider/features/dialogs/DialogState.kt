/*
 * Sealed root type for dialog states, such as ErrorDialog.
 */
package via.rider.features.dialogs

sealed class DialogState
