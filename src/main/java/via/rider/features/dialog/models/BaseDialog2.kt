/*
 * Shared settings for every dialog model; because it is sealed, subclasses must be in this package
 * and module.
 */
package via.rider.features.dialog.models

sealed class BaseDialog2(
    val tag: String,
    val isCancellable: Boolean,
    val isSingletonDialog: Boolean,
    val onDismissed: (() -> Unit)?
)
